/*
 * A full-screen, transparent dialog where the user builds a text label. The user types into
 * tvLabel and sets size, transparency, alignment, font and colour. On Done, the result goes to the
 * LabelListener and the dialog closes. Fonts are read once from the assets "fonts" folder, on a
 * background task, into static lists shared by every dialog instance. A FrameLayout panel swaps
 * between a font picker and a colour picker. The tab whose panel is open is made unclickable until
 * the panel closes by a label tap, the other tab, or Back.
 */
package com.melberio.tattoo_pro.TextSticker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melberio.tattoo_pro.R;
import com.melberio.tattoo_pro.util.Util;

import java.io.IOException;
import java.util.ArrayList;

public class AddLabelDiaLog extends Dialog {
    TextView tvColor, tvChooseFont;
    FrameLayout layoutEdit;
    RelativeLayout content;
    MyEditext tvLabel;
    private LabelListener labelListener;
    /**
     * Typefaces and their titles are appended together, so the same index refers to the same font
     * in both lists.
     */
    public static ArrayList<Typeface> listFont = new ArrayList<>();
    public static ArrayList<String> titles = new ArrayList<>();
    /**
     * Static, so once set it stays true for later dialogs and skips reloading.
     */
    public static boolean checkLoadFont = false;
    SeekBar sbSize, sbAlpha;
    /**
     * 0 means no colour has been chosen, and the Done path and getBitmap then use white. A chosen
     * colour whose int value is 0 is treated the same way.
     */
    int mcolor = 0;
    ImageView icDone;
    ImageView font_left, font_right, font_center;
    /**
     * Stays null until a font is picked, which leaves getBitmap with the default typeface.
     */
    Typeface typeface;


    public AddLabelDiaLog(@NonNull Context context) {
        super(context);

    }

    /**
     * labelListener is used without a null check, so a listener must be set before the user taps
     * Done.
     */
    public void OnClickItem(LabelListener labelListener) {
        this.labelListener = labelListener;
    }

    public interface LabelListener {
        void onLabelDrawableListener(String content, int color, Typeface typeface, int size,
                                     int alpha, int gravity);
    }

    public void getFontFromAssets() {
        try {
            // Names are read from the assets "fonts" folder, not from any subfolder.
            String[] files = getContext().getAssets().list("fonts");
            // Load only .ttc, .otf and .ttf font files
            for (int i = 0; i < files.length; i++) {
                // The extension is everything after the first dot, and a match falls through the
                // empty branches to the loading code. For example, "A.ttf" gives "ttf" and is
                // loaded, while "A.b.ttf" gives "b.ttf" and is skipped. A name with no dot is
                // compared whole and skipped.
                if (files[i].substring(files[i].indexOf(".") + 1, files[i].length())
                        .toLowerCase().equals("ttc"))
                    ;
                else if (files[i].substring(files[i].indexOf(".") + 1, files[i].length())
                        .toLowerCase().equals("otf"))
                    ;
                else if (files[i].substring(files[i].indexOf(".") + 1, files[i].length())
                        .toLowerCase().equals("ttf"))
                    ;
                else
                    continue;
                // The title is the text before the first dot, so "A.ttf" is listed as "A".
                titles.add(files[i].substring(0, files[i].indexOf(".")));
                Typeface font = Typeface
                        .createFromAsset(getContext().getAssets(), "fonts/" + files[i]);
                listFont.add(font);
            }
        } catch (IOException e) {
            // If listing the folder fails, nothing is added and the lists stay empty.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is set to full screen with no title, sized to match the screen, and given a
        // transparent background. requestWindowFeature must come before setContentView, or Android
        // throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_add_label);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvColor = findViewById(R.id.tvColor);
        tvChooseFont = findViewById(R.id.tvChooseFont);
        layoutEdit = findViewById(R.id.container);
        tvLabel = findViewById(R.id.tvLabel);
        sbSize = findViewById(R.id.sbSize);
        sbAlpha = findViewById(R.id.sbAlpha);
        icDone = findViewById(R.id.icDone);
        font_left = findViewById(R.id.fontLeft);
        font_right = findViewById(R.id.fontRight);
        font_center = findViewById(R.id.fontCenter);
        content = findViewById(R.id.content);

        tvLabel.setGravity(Gravity.LEFT);
        // The soft keyboard opens with the dialog so the user can type right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        if (listFont != null && checkLoadFont == false) {
            // Fonts are loaded off the main thread. The lists are cleared first so a second load
            // does not duplicate entries.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    listFont.clear();
                    titles.clear();
                    getFontFromAssets();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // The flag is set only after loading has finished, so a dialog opened before
                    // then starts its own load.
                    checkLoadFont = true;
                }
            }.execute();
        }
        icDone.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // A label that is empty or whitespace-only does nothing.
                if (!tvLabel.getText().toString().trim().equals("")) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected void onPreExecute() {
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            return null;
                        }

                        // This runs on the main thread, where the views can be read.
                        @Override
                        protected void onPostExecute(Void aVoid) {
                            Bitmap bitmap = getBitmap(getContext());
                            if(mcolor == 0){
                                mcolor = Color.WHITE;
                            }
                            // The size passed on is the preview's text size in pixels, cut to an
                            // int. The alpha passed on is the raw seek bar progress, where higher
                            // means more transparent.
                            labelListener.onLabelDrawableListener(tvLabel.getText().toString(),
                                    mcolor, tvLabel.getTypeface(), (int) tvLabel.getTextSize(),
                                    sbAlpha.getProgress(), tvLabel.getGravity());
                            // The dialog closes only after the listener has been called.
                            dismiss();
                        }
                    }.execute();

                }

            }
        });
        // Progress is applied as a size in scaled pixels, so 0 to 70 sp, and 0 gives zero-size
        // text.
        sbSize.setMax(70);
        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvLabel.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Opacity is 255 minus progress, so progress 0 is fully opaque and progress 55
                // gives 200.
                tvLabel.onSetAlpha(255 - progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label closes any open picker and makes both tabs clickable again.
                layoutEdit.removeAllViews();
                layoutEdit.setVisibility(View.GONE);
                tvColor.setClickable(true);
                tvChooseFont.setClickable(true);
            }
        });
        tvChooseFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The font tab is disabled while its panel shows, so repeated taps don't inflate
                // it again. The colour tab is enabled again so the user can switch to it.
                tvChooseFont.setClickable(false);
                layoutEdit.removeAllViews();
                // The keyboard is hidden so the picker panel is not covered.
                View view = getWindow().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                tvColor.setClickable(true);
                // The cast requires layout_font_edit to have a LayoutFontEdit as its root.
                LayoutFontEdit layoutFontEdit = (LayoutFontEdit) LayoutInflater.from(getContext()).inflate(R.layout.layout_font_edit, null);
                layoutEdit.addView(layoutFontEdit);
                layoutEdit.setVisibility(View.VISIBLE);
                layoutFontEdit.OnFont(new LayoutFontEdit.OnFontListener() {
                    @Override
                    public void OnFont(Typeface font) {
                        // The font is kept for getBitmap and also applied to the live preview.
                        typeface = font;
                        tvLabel.setTypeface(font);
                    }
                });
            }
        });
        font_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gravity chosen here is the one sent to the listener on Done.
                tvLabel.setGravity(Gravity.LEFT);
            }
        });
        font_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLabel.setGravity(Gravity.CENTER);
            }
        });
        font_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLabel.setGravity(Gravity.RIGHT);
            }
        });
        tvColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the font tab: the colour tab is disabled while its panel shows and
                // the font tab is enabled again.
                tvChooseFont.setClickable(true);
                layoutEdit.removeAllViews();
                View view = getWindow().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                tvColor.setClickable(false);
                LayoutColorEdit layoutColorEdit = (LayoutColorEdit) LayoutInflater.from(getContext()).inflate(R.layout.fragment_color, null);
                // The image grid of the colour layout is hidden, so only colours are offered.
                layoutColorEdit.mgridImage.setVisibility(View.GONE);
                // The panel is 200 dp tall, converted to pixels for the layout params.
                layoutEdit.addView(layoutColorEdit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.getPixelsFromDP(200, getContext())));
                layoutEdit.setVisibility(View.VISIBLE);
                layoutColorEdit.onChangeColor(new LayoutColorEdit.OnChangeColorListenner() {
                    @Override
                    public void onChangeColor(int color) {
                        // The colour is kept for the Done path and getBitmap, and shown on the
                        // preview.
                        mcolor = color;
                        tvLabel.setTextColor(color);
                    }

                    @Override
                    public void onChangeBackground(String drawable) {

                    }
                });
            }
        });
    }

    /**
     * Scales by the smaller of the two ratios so the image fits both limits and keeps its shape.
     * For example, 400x200 with limits 100 and 100 gives ratio min(0.25, 0.5) = 0.25 and a 100x50
     * result.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, float maxImageSize2, boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize2 / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        return Bitmap.createScaledBitmap(realImage, width, height, filter);
    }

    @Override
    public void onBackPressed() {
        // The first Back closes an open picker panel and enables both tabs again. Back with no
        // panel open closes the dialog.
        if (layoutEdit.getVisibility() == View.VISIBLE) {
            layoutEdit.setVisibility(View.GONE);
            tvColor.setClickable(true);
            tvChooseFont.setClickable(true);
        } else
            super.onBackPressed();
    }

    /**
     * Renders the label text into a new bitmap by using an off-screen TextView sized to fit its
     * content.
     */
    private Bitmap getBitmap(Context context) {
        StringBuilder testString = new StringBuilder();
        for (int c=0;c<153;c++) {
            testString.append("\n");
        }
        TextView tvText = new TextView(context);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // The size depends on text length: 3 or fewer characters use 100 sp, 4 to 9 use 50 sp, and
        // 10 or more use 30 sp.
        if(tvLabel.getText().length() <= 3){
            tvText.setTextSize(100);
        }else if(tvLabel.getText().length() > 3 && tvLabel.getText().length() < 10){
            tvText.setTextSize(50);
        }else if(tvLabel.getText().length() >= 10){
            tvText.setTextSize(30);
        }
        if(mcolor != 0){
            tvText.setTextColor(mcolor);
            // The seek bar sets the alpha and the chosen colour keeps its RGB. For example,
            // progress 55 with pure red gives argb(200, 255, 0, 0).
            int newColor = Color.argb(255-sbAlpha.getProgress(), Color.red(mcolor), Color.green(mcolor), Color.blue(mcolor));
            tvText.setTextColor(newColor);
        }else{
            // With no colour chosen, the text is white with the same alpha rule.
            tvText.setTextColor(Color.WHITE);
            int currentColor = tvText.getCurrentTextColor();
            int newColor = Color.argb(255-sbAlpha.getProgress(), Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor));
            tvText.setTextColor(newColor);

        }
        tvText.setTypeface(typeface);
        tvText.setLayoutParams(params);
        tvText.setText(tvLabel.getText().toString());
        // Measuring with UNSPECIFIED lets the text take its natural size. layout() then gives the
        // view that size, so getWidth and getHeight below are not zero.
        tvText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tvText.layout(0, 0, tvText.getMeasuredWidth(), tvText.getMeasuredHeight());

        // createBitmap fails on a zero width or height, which the non-empty check before Done
        // prevents in practice.
        Bitmap bitmap = Bitmap.createBitmap(tvText.getWidth(),tvText.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        tvText.draw(canvas);

        return bitmap;
    }
}
