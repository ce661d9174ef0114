/*
 * Shows a five-column grid of stickers for one named entry of Tattoo.list and hands a tapped
 * sticker to a listener as a Drawable. onFinishInflate looks up the grid, so getListSticker must
 * be called after inflation. getListSticker finds the entry with the matching name, builds a
 * StickerAdapter over its asset paths and sets the click handler. OnClickSticker must be set
 * before any tap, since the handler calls the listener directly.
 */
package com.melberio.tattoo_pro.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.melberio.tattoo_pro.Adapter.StickerAdapter;
import com.melberio.tattoo_pro.R;
import com.melberio.tattoo_pro.Tattoo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class LayoutSticker extends LinearLayout {

    public interface ClickSticker {
        void onClickStcker(Drawable drawable);
    }

    StickerAdapter adapter;
    GridView gridView;
    ArrayList<String> listSticker = new ArrayList<>();

    private  ClickSticker clickSticker;
    public LayoutSticker(Context context) {
        super(context);
    }

    public LayoutSticker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutSticker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void OnClickSticker(ClickSticker clickSticker) {
        this.clickSticker = clickSticker;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        gridView = findViewById(R.id.gridImage);

    }

    public void getListSticker(String name) {
        // Reset first, so a name with no match leaves an empty grid instead of the previous
        // stickers.
        listSticker = new ArrayList<>();
        for (int i = 0; i < Tattoo.list.size(); i++) {
            if (Tattoo.list.get(i).getName().equals(name)) {
                listSticker = Tattoo.list.get(i).getListDrawables();
                // Duplicate names: only the first match is used.
                break;
            }
        }

        adapter = new StickerAdapter(getContext(), listSticker);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(5);
        adapter.notifyDataSetChanged();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The tapped position indexes the list given to the adapter, so each entry is
                    // treated as a path inside the app assets.
                    InputStream in = getContext().getAssets().open(listSticker.get(position));
                    Drawable d = Drawable.createFromStream(in, null);
                    in.close();
                    clickSticker.onClickStcker(d);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
