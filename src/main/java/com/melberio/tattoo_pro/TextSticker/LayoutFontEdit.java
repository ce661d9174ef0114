/*
 * A font picker panel: a vertical RecyclerView whose FontAdapter shows AddLabelDiaLog's static
 * font and title lists. Tapping a row passes that row's Typeface from the same list to the
 * listener registered through OnFont. The listener must be set before the first tap.
 */
package com.melberio.tattoo_pro.TextSticker;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melberio.tattoo_pro.R;

public class LayoutFontEdit extends LinearLayout {
    RecyclerView lvFont;
    FontAdapter fontAdapter;

    public LayoutFontEdit(Context context) {
        super(context);
    }

    public LayoutFontEdit(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutFontEdit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnFontListener onFontListener;
    /**
     * Stores the single listener, replacing any earlier one.
     */
    public void OnFont(OnFontListener onFontListener){
        this.onFontListener=onFontListener;
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        lvFont=findViewById(R.id.lvFont);
        // The adapter's click position indexes the same AddLabelDiaLog.listFont the adapter was
        // built from, so each row reports its own font.
        fontAdapter=new FontAdapter(getContext(), AddLabelDiaLog.listFont, new FontAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                onFontListener.OnFont(AddLabelDiaLog.listFont.get(position));

            }
        }, AddLabelDiaLog.titles);
        lvFont.setLayoutManager(new LinearLayoutManager(getContext()));
        lvFont.setHasFixedSize(true);
        lvFont.setAdapter(fontAdapter);
    }

    public interface OnFontListener{
        void OnFont(Typeface tf);

    }
}
