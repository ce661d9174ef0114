/*
 * A scrolling color editor panel that combines an HSV picker (a hue seek bar plus a
 * saturation/value square), two grids of color swatches read from color resources, and a grid of
 * pattern images loaded from assets. Every picker writes into the one static HSV array, and
 * getColor turns that array into the ARGB value passed to the registered listener. onFinishInflate
 * wires everything: StartColorTask seeds the color from color48, and a second task then loads the
 * patterns and paints the hue bar. Each grid click clears the check mark on the other items, and a
 * touch on the square turns off this view's scrolling so a drag moves the target instead.
 */
package com.melberio.tattoo_pro.TextSticker;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.melberio.tattoo_pro.R;
import com.melberio.tattoo_pro.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class LayoutColorEdit extends ScrollView {
    /**
     * Filled together by getImageFromAssets, so index i in listDrawable and in drawablePath refers
     * to the same asset; the pattern grid's click position indexes drawablePath.
     */
    ArrayList<Drawable> listDrawable = new ArrayList<>();
    ArrayList<String> drawablePath = new ArrayList<>();
    /**
     * Holds resources color8..color55 (48 entries); colorRecent holds color1..color7, both loaded
     * by name in onFinishInflate.
     */
    ArrayList<Integer> colorsPreset;
    ArrayList<Integer> colorRecent;

    public MyGridview mGridviewPreset, mGridviewRecent;
    public MyGridview mgridImage;

    // Views
    AmbilWarnaSquare viewSatVal;
    ImageView viewTarget;
    ViewGroup viewContainer;
    HuePicker huePicker;
    /**
     * Cleared when the saturation/value square is touched, and set again on the next ACTION_DOWN
     * on this view, on grid clicks and on hue picks.
     */
    private boolean mScrollable = true;
    /**
     * Current color.
     */
    static final float[] currentColorHsv = new float[3];
    /**
     * Set true by a swatch click and false when the hue bar is touched; the hue listener reports a
     * color only while it is false, so hue changes made by a swatch click are reported by the
     * swatch handler instead.
     */
    boolean checkItemColor = false;
    AssetManager assetManager;
    private OnChangeColorListenner onChangeColorListenner;

    /**
     * Stores the single listener, replacing any earlier one; every call site checks it for null.
     */
    public void onChangeColor(OnChangeColorListenner listenner) {
        onChangeColorListenner = listenner;
    }

    public LayoutColorEdit(Context context) {
        super(context);

    }



    public LayoutColorEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutColorEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hue-thumb sizes in pixels, converted from 5, 20 and 15 dp in onFinishInflate before
     * StartColorTask's background step reads them.
     */
    int strokeWidth;
    int outerThumbSize;
    int innerThumbSize;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Sizes are computed first because StartColorTask uses them; its onPreExecute runs
        // synchronously inside execute(), so currentColorHsv already holds color48 when getHue is
        // read below.
        outerThumbSize = Util.getPixelsFromDP(20, getContext());
        strokeWidth = Util.getPixelsFromDP(5, getContext());
        innerThumbSize = Util.getPixelsFromDP(15, getContext());
        viewSatVal = findViewById(R.id.ambilwarna_viewSatBri);
        viewTarget = findViewById(R.id.ambilwarna_target);
        viewContainer = findViewById(R.id.ambilwarna_viewContainer);
        huePicker = findViewById(R.id.hueBar);

        new StartColorTask().execute();


        viewSatVal.setHue(getHue());
        colorsPreset=new ArrayList<>();

        colorRecent = new ArrayList<>();
        assetManager = getContext().getAssets();
        // Colors are found by resource name, e.g. i = 3 looks up "color3" in the app's color
        // resources.
        for (int i = 1; i <= 7; i++) {
            colorRecent.add(
                    getResources().getColor(
                            getResources().getIdentifier("color"+i, "color", getContext().getPackageName())));

        }
        for (int i = 8; i <= 55; i++) {
            colorsPreset.add(getResources().getColor(
                    getResources().getIdentifier("color"+i, "color", getContext().getPackageName())));


        }

        final GridColorAdapter adapterPreset = new GridColorAdapter(getContext(), colorsPreset);
        final GridColorAdapter adapterRecent = new GridColorAdapter(getContext(), colorRecent);
        mGridviewPreset = findViewById(R.id.gridPreset);
        mGridviewRecent = findViewById(R.id.gridResent);
        mgridImage = findViewById(R.id.gridImage);

        mGridviewRecent.setAdapter(adapterRecent);
        mGridviewPreset.setAdapter(adapterPreset);
        // The pattern grid and the preset grid both get 8 columns here; the recent grid keeps the
        // column count from its layout.
        mgridImage.setNumColumns(8);
        mgridImage.setExpanded(true);
        mGridviewPreset.setNumColumns(8);
        mGridviewPreset.setExpanded(true);


        // The default AsyncTask executor is serial, so this starts only after StartColorTask's
        // background step, including its 100 ms sleep. The pattern lists and the hue bar are set
        // in onPostExecute, on the main thread, where the grids' click handlers read them.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                getImageFromAssets();

                huePicker.setProgressDrawable(new BitmapDrawable(HuePicker.getHueBitmap(300, 60)));
                // Returns the panel to the top after the pattern list and hue bar have been filled
                // in.
                LayoutColorEdit.this.fullScroll(ScrollView.FOCUS_UP);
            }
        }.execute();
        // A pattern tap shows the check mark on the tapped item, clears it on every preset and
        // recent swatch and on the other patterns, then passes the pattern's asset path to
        // onChangeBackground; the current color and checkItemColor are left unchanged.
        mgridImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setScrollingEnabled(true);
                ImageView border[];
                border = new ImageView[colorsPreset.size()];
                view.findViewById(R.id.icChecked).setVisibility(View.VISIBLE);
                for (int i = 0; i <colorsPreset.size(); i++) {
                    View itemView=getViewByPosition(i,mGridviewPreset);
                    border[i]=itemView.findViewById(R.id.icChecked);
                    if (border[i].getVisibility()==View.VISIBLE)
                        border[i].setVisibility(View.GONE);
                }
                border = new ImageView[colorRecent.size()];
                for (int i = 0; i <colorRecent.size(); i++) {
                    View itemView=getViewByPosition(i,mGridviewRecent);
                    border[i]=itemView.findViewById(R.id.icChecked);
                    if (border[i].getVisibility()==View.VISIBLE)
                        border[i].setVisibility(View.GONE);
                }
                border = new ImageView[listDrawable.size()];
                for (int i = 0; i < listDrawable.size(); i++) {
                    // The tapped item is skipped so the check mark just shown on it stays visible.
                    if (i != position) {
                        View itemView=getViewByPosition(i,mgridImage);
                        border[i]=itemView.findViewById(R.id.icChecked);
                        if (border[i].getVisibility()==View.VISIBLE)
                            border[i].setVisibility(View.GONE);
                    }
                }
                String bg= drawablePath.get(position);
                if (onChangeColorListenner!=null){
                    onChangeColorListenner.onChangeBackground(bg);

                }

            }
        });

        // A preset tap marks the swatch, clears pattern check marks, lets setUpGridview clear the
        // other swatches and load the swatch's HSV, then reports the new color.
        mGridviewPreset.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                checkItemColor = true;
                setScrollingEnabled(true);
                view.findViewById(R.id.icChecked).setVisibility(View.VISIBLE);
                ImageView border[];
                border = new ImageView[listDrawable.size()];
                for (int i = 0; i < listDrawable.size(); i++) {
                    View itemView=getViewByPosition(i,mgridImage);
                    border[i]=itemView.findViewById(R.id.icChecked);
                    if (border[i].getVisibility()==View.VISIBLE)
                        border[i].setVisibility(View.GONE);
                }
                setUpGridview(mGridviewPreset, mGridviewRecent, colorsPreset, colorRecent, position);
                if (onChangeColorListenner != null) {
                    if (checkItemColor!=false){
                        onChangeColorListenner.onChangeColor(getColor());

                    }

                }



            }
        });
        mGridviewRecent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                checkItemColor = true;
                setScrollingEnabled(true);
                view.findViewById(R.id.icChecked).setVisibility(View.VISIBLE);
                ImageView border[];
                border = new ImageView[listDrawable.size()];
                for (int i = 0; i < listDrawable.size(); i++) {
                    View itemView=getViewByPosition(i,mgridImage);
                    border[i]=itemView.findViewById(R.id.icChecked);
                    if (border[i].getVisibility()==View.VISIBLE)
                        border[i].setVisibility(View.GONE);
                }
                // The same handler as the preset grid with the arguments swapped, so here the
                // recent grid is the one chosen from.
                setUpGridview(mGridviewRecent, mGridviewPreset, colorRecent, colorsPreset, position);
                if (onChangeColorListenner != null) {
                    if (checkItemColor!=false){
                        onChangeColorListenner.onChangeColor(getColor());

                    }
                }

            }
        });
        // Applies the picked hue to the shared color, the square, the thumb and the target marker,
        // and reports the color only if no swatch click has set checkItemColor since the last
        // hue-bar touch.
        huePicker.setOnHuePickedListener(new HuePicker.OnHuePickedListener() {
            @Override
            public void onPicked(float hue) {

                setScrollingEnabled(true);
                updateTarget(hue);
                if (onChangeColorListenner != null) {
                    if (checkItemColor != true) {
                        onChangeColorListenner.onChangeColor(getColor());

                    }

                }


            }


        });
        // Returns false so the seek bar still handles the touch; clearing the flag lets hue drags
        // be reported again.
        huePicker.setOnTouchListener(new OnTouchListener() {


            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                checkItemColor = false;
                return false;
            }
        });

        // The range 0..360 matches hue in degrees, so progress maps directly onto hue.
        huePicker.setMax(360);
        huePicker.setProgress(0);
        viewSatVal.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // With scrolling off, onInterceptTouchEvent returns false and the whole drag stays
                // with the square.
                setScrollingEnabled(false);
                boolean result = false;
                if ((event.getAction() == MotionEvent.ACTION_MOVE) ||
                        (event.getAction() == MotionEvent.ACTION_DOWN) ||
                        (event.getAction() == MotionEvent.ACTION_UP)) {

                    float x, y;

                    x = event.getX();
                    y = event.getY();


                    // Clamping to the square's measured bounds keeps saturation and value within
                    // 0..1.
                    if (x < 0) {
                        x = 0;
                    }
                    if (x >viewSatVal.getMeasuredWidth()) {
                        x = viewSatVal.getMeasuredWidth();
                    }
                    if (y < 0) {
                        y = 0;
                    }
                    if (y > viewSatVal.getMeasuredHeight()) {
                        y = viewSatVal.getMeasuredHeight();
                    }


                    // Saturation grows to the right, value grows upwards
                    setSat(1f / viewSatVal.getMeasuredWidth() * x);
                    // For example, a square of 300 by 200 px touched at x 150, y 50 gives
                    // saturation 0.5 and value 1 - 0.25 = 0.75; the top edge gives value 1.
                    setVal(1f - (1f / viewSatVal.getMeasuredHeight() * y));

                    if (onChangeColorListenner != null) {
                        onChangeColorListenner.onChangeColor(getColor());
                    }

                    setTargetColor();
                    moveTarget();
                    result = true;

                }
                // True for down, move and up keeps the square receiving the gesture; any other
                // action returns false.
                return result;
            }
        });

    }

    /**
     * Lists the files under the "images" asset folder, decodes each one whose name contains
     * "pattern" and records it with its path "images/<name>"; an IOException is printed and the
     * loop stops, keeping the entries already added. It runs on the main thread from the second
     * task's onPostExecute.
     */
    public void getImageFromAssets() {
        try {
            String[] files = assetManager.list("images");
            for (int i = 0; i < files.length; i++) {
                if (files[i].contains("pattern")) {

                    InputStream in = getContext().getAssets().open("images/" + files[i]);
                    Drawable d = Drawable.createFromStream(in, null);
                    in.close();
                    listDrawable.add(d);
                    drawablePath.add("images/" + files[i]);

                }

            }


        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Clears every check mark in the other grid and all but position in the chosen grid, then
     * converts the chosen swatch to HSV and applies it; e.g. 0xFFFF0000 gives red 255, green 0,
     * blue 0 and HSV (0, 1, 1), so progress 0 and full saturation and value.
     */
    private void setUpGridview(GridView gridviewChoose, GridView gridview, ArrayList<Integer> listChoose, ArrayList<Integer> list, int position) {
        View itemView;
        ImageView border[];
        border = new ImageView[list.size()];
        for (int i = 0; i < list.size(); i++) {
            itemView=getViewByPosition(i,gridview);
            border[i]=itemView.findViewById(R.id.icChecked);
            if (border[i].getVisibility() == View.VISIBLE)
                border[i].setVisibility(View.GONE);
        }
        border = new ImageView[listChoose.size()];
        for (int i = 0; i < listChoose.size(); i++) {
            if (i != position) {
                itemView=getViewByPosition(i,gridviewChoose);
                border[i] = itemView.findViewById(R.id.icChecked);

                if (border[i].getVisibility() == View.VISIBLE)
                    border[i].setVisibility(View.GONE);
            }
        }

        int red = Color.red(listChoose.get(position));
        int green = Color.green(listChoose.get(position));
        int blue = Color.blue(listChoose.get(position));
        float[] hsv = new float[3];

        Color.RGBToHSV(red, green, blue, hsv);

        float hue = hsv[0];
        float sat = hsv[1];
        float val = hsv[2];


        // Progress is truncated to an int, but updateTarget receives the float hue, so the stored
        // hue keeps its fraction.
        huePicker.setProgress((int) hue);
        this.setSat(sat);
        this.setVal(val);


        updateTarget(hue);
    }

    /**
     * Stores the hue, repaints the square for it and builds the hue-bar thumb as a white stroked
     * ring of outerThumbSize over a fill of innerThumbSize in that hue at full saturation and
     * value; e.g. hue 120 gives HSV (120, 1, 1), pure green 0xFF00FF00. The target marker is then
     * recoloured and repositioned.
     */
    private void updateTarget(final float hue) {
        setHue(hue);
        viewSatVal.setHue(hue);
        int rgb = 0;
        float[] color = new float[3];
        color[0] = hue;
        color[1] = 1;
        color[2] = 1;
        rgb = Color.HSVToColor(color);
        ShapeDrawable thumb = new ShapeDrawable(new OvalShape());
        thumb.getPaint().setStyle(Paint.Style.STROKE);
        thumb.getPaint().setColor(Color.WHITE);
        thumb.setIntrinsicWidth(outerThumbSize);
        thumb.setIntrinsicHeight(outerThumbSize);
        thumb.getPaint().setStrokeWidth(strokeWidth);
        ShapeDrawable thumb1 = new ShapeDrawable(new OvalShape());
        thumb1.getPaint().setColor(rgb);
        thumb1.setIntrinsicWidth(innerThumbSize);
        thumb1.setIntrinsicHeight(innerThumbSize);
        Drawable[] layers = new Drawable[2];
        layers[0] = thumb;
        layers[1] = thumb1;
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        huePicker.setThumb(layerDrawable);
        setTargetColor();
        moveTarget();

    }


    /**
     * Visible positions run from the first visible one to first + childCount - 1; e.g. first 8
     * with 16 children covers 8..23, and position 10 maps to child 2. Any other position gets a
     * new view from the adapter with no convertView, which is not attached to the grid.
     */
    public View getViewByPosition(int pos, GridView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * The target marker is a white ring 25 dp wide with a 5 dp stroke over a 20 dp disc of the
     * current full color.
     */
    private void setTargetColor() {
        int color = getColor();
        ShapeDrawable thumb = new ShapeDrawable(new OvalShape());
        thumb.getPaint().setStyle(Paint.Style.STROKE);
        thumb.getPaint().setColor(Color.WHITE);
        thumb.setIntrinsicWidth(Util.getPixelsFromDP(25, getContext()));
        thumb.setIntrinsicHeight(Util.getPixelsFromDP(25, getContext()));
        thumb.getPaint().setStrokeWidth(Util.getPixelsFromDP(5, getContext()));
        ShapeDrawable thumb1 = new ShapeDrawable(new OvalShape());
        thumb1.getPaint().setColor(color);
        thumb1.setIntrinsicWidth(Util.getPixelsFromDP(20, getContext()));
        thumb1.setIntrinsicHeight(Util.getPixelsFromDP(20, getContext()));
        Drawable[] layers = new Drawable[2];
        layers[0] = thumb;
        layers[1] = thumb1;
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        viewTarget.setImageDrawable(layerDrawable);

    }

    /**
     * Centres the marker on the point for the current saturation and value; e.g. saturation 0.5 on
     * a 300 px square gives x 150, and with the square's left at 20 and a 50 px marker the left
     * margin is 20 + 150 - 25 minus the container's left padding. The marker's layout params must
     * be RelativeLayout params for the cast.
     */
    protected void moveTarget() {
        float x = getSat() * viewSatVal.getMeasuredWidth();
        float y = (1.f - getVal()) * viewSatVal.getMeasuredHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewTarget.getLayoutParams();
        layoutParams.leftMargin = (int) (viewSatVal.getLeft() + x - Math.floor(viewTarget.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());
        layoutParams.topMargin = (int) (viewSatVal.getTop() + y - Math.floor(viewTarget.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());

        viewTarget.setLayoutParams(layoutParams);

    }

    /**
     * Static, reading the shared HSV array; HSVToColor with a float array gives an opaque color
     * with alpha 255.
     */
    public static int getColor() {
        return Color.HSVToColor(currentColorHsv);
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    /**
     * Each ACTION_DOWN on this view first turns scrolling back on, so a new gesture can scroll
     * after an earlier drag on the square switched it off.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setScrollingEnabled(true);
                if (mScrollable) {
                    result = super.onTouchEvent(ev);
                }
                break;
            default:
                result = super.onTouchEvent(ev);
                break;
        }

        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrolling is off the ScrollView never intercepts, so child views such as the
        // square keep the rest of the gesture.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    /**
     * The private accessors below read and write the shared currentColorHsv by index: 0 hue, 1
     * saturation, 2 value.
     */
    private float getHue() {
        return currentColorHsv[0];
    }

    private float getSat() {
        return currentColorHsv[1];
    }

    private float getVal() {
        return currentColorHsv[2];
    }

    private void setHue(float hue) {
        currentColorHsv[0] = hue;
    }

    private void setSat(float sat) {
        currentColorHsv[1] = sat;
    }

    private void setVal(float val) {
        currentColorHsv[2] = val;
    }

    /**
     * onChangeColor receives the ARGB value from getColor; onChangeBackground receives a pattern's
     * asset path, "images/" followed by the file name.
     */
    public interface OnChangeColorListenner {
        void onChangeColor(int color);

        void onChangeBackground(String  image);
    }

    // Initialises the picker with color48 and builds the hue thumb for it
    class StartColorTask extends AsyncTask<Void,Void,Void>{
        /**
         * HSV of color48, computed on the main thread in onPreExecute and read by the background
         * and post steps.
         */
        float hue, sat, val;
        LayerDrawable layerDrawable;
        int red, green, blue, rgb;

        @Override
        protected void onPreExecute() {
            // The shifts and masks take the red, green and blue bytes of the ARGB int, the same
            // bytes Color.red, Color.green and Color.blue return.
            red = (getContext().getResources().getColor(R.color.color48) >> 16) & 0xFF;

            green = (getResources().getColor(R.color.color48) >> 8) & 0xFF;

            blue = (getResources().getColor(R.color.color48) >> 0) & 0xFF;
            float[] hsv = new float[3];

 Color.RGBToHSV(red, green, blue, hsv);

            hue = hsv[0];
            sat = hsv[1];
            val = hsv[2];

            // Written into the shared array before execute() returns, so code after execute() in
            // onFinishInflate already sees color48.
            setSat(sat);
            setVal(val);
            setHue(hue);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Builds the same two-layer hue thumb as updateTarget, using the pixel sizes set in
            // onFinishInflate; only drawables are created here, and they are attached to views in
            // onPostExecute.
            float[] color = new float[3];
            color[0] = hue;
            color[1] = 1;
            color[2] = 1;
            rgb = Color.HSVToColor(color);
            ShapeDrawable thumb = new ShapeDrawable(new OvalShape());
            thumb.getPaint().setStyle(Paint.Style.STROKE);
            thumb.getPaint().setColor(Color.WHITE);
            thumb.setIntrinsicWidth(outerThumbSize);
            thumb.setIntrinsicHeight(outerThumbSize);
            thumb.getPaint().setStrokeWidth(strokeWidth);

            ShapeDrawable thumb1 = new ShapeDrawable(new OvalShape());
            thumb1.getPaint().setColor(rgb);
            thumb1.setIntrinsicWidth(innerThumbSize);
            thumb1.setIntrinsicHeight(innerThumbSize);
            Drawable[] layers = new Drawable[2];
            layers[0] = thumb;
            layers[1] = thumb1;
            layerDrawable = new LayerDrawable(layers);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Back on the main thread, the seeded hue is applied to the square, the thumb, the bar
            // progress and the target marker.
            viewSatVal.setHue(hue);
            huePicker.setThumb(layerDrawable);
            huePicker.setProgress((int) hue);
            if(onChangeColorListenner!=null){

            }
            // moveTarget uses measured sizes; before layout they are 0, which places the marker at
            // the square's top-left corner offset by the container padding.
            setTargetColor();
            moveTarget();
        }
    }

}
