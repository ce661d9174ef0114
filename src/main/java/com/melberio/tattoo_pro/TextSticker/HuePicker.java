/*
 * A SeekBar that reports every progress change, from the user or from code, to an
 * OnHuePickedListener as a hue in degrees. getHueBitmap builds the matching rainbow strip as an
 * ARGB_8888 bitmap.
 */
package com.melberio.tattoo_pro.TextSticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The hue bar: a SeekBar whose progress is the hue in degrees, reported on each change.
 */
public class HuePicker extends SeekBar {
    private OnHuePickedListener onHuePickedListener;

    public HuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar registers its own change listener. A SeekBar keeps only one, so a later
        // setOnSeekBarChangeListener call would stop hue reports.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The listener stays null until setOnHuePickedListener is called, and changes
                // before that are dropped.
                if (onHuePickedListener != null) {
                    onHuePickedListener.onPicked(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnHuePickedListener(OnHuePickedListener onHuePickedListener) {
        this.onHuePickedListener = onHuePickedListener;
    }

    /**
     * Every hue from 0 to 360 degrees left to right, at full saturation and value.
     */
    public static Bitmap getHueBitmap(int width, int height) {
        // One pixel per entry in row-major order, so the array holds width × height ints.
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // The hue depends only on the column. Example: width 4 gives hues 0, 90, 180 and 270
            // in every row, and 360 itself is never reached.
            pixels[i] = Color.HSVToColor(new float[]{360f * (i % width) / width, 1f, 1f});
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public interface OnHuePickedListener {
        void onPicked(float hue);
    }
}
