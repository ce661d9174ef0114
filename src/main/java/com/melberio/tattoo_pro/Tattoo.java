/*
 * Shows the photo named by the "path" extra and lets the user place stickers and text labels over
 * it. onCreate starts the timer service and fills the static sticker group list from assets on
 * first use. It then loads the photo through Glide and wires two taps: a tap on a group in the
 * horizontal RecyclerView loads that group into layoutSticker and shows it, and a tap on a sticker
 * there adds an ImageView to layoutPhoto and hides the panel. onClickText opens AddLabelDiaLog,
 * and its Done adds a TextView through the same addOverPhoto. The static list outlives each
 * activity instance, so every editor opened later in the process shares the groups loaded first.
 */
package com.melberio.tattoo_pro;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melberio.tattoo_pro.Adapter.ChooseStickersAdapter;
import com.melberio.tattoo_pro.Models.StickerItem;
import com.melberio.tattoo_pro.Service.MyCountDownTimer;
import com.melberio.tattoo_pro.TextSticker.AddLabelDiaLog;
import com.melberio.tattoo_pro.View.LayoutSticker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * The editor: the photo from extra "path", with sticker images and text labels put over it.
 */
public class Tattoo extends AppCompatActivity {
    /**
     * One entry per folder under assets/stickers, filled once.
     */
    public static ArrayList<StickerItem> list = new ArrayList<>();
    /**
     * Receives every placed sticker and label. Each one is appended after the existing children,
     * so the newest is drawn on top.
     */
    FrameLayout layoutPhoto;
    /**
     * The panel of one group's stickers. It is shown when a group is tapped and hidden again once
     * a sticker is picked.
     */
    LayoutSticker layoutSticker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tattoo);
        // Started on every onCreate. TattooTest shows that the service sets MyCountDownTimer.check
        // after five minutes unless it is destroyed first.
        startService(new Intent(this, MyCountDownTimer.class));
        // list is static, so loading only while it is empty keeps a second editor from adding
        // every group again.
        if (list.isEmpty()) {
            loadStickers();
        }
        layoutPhoto = findViewById(R.id.layoutPhoto);
        // Glide loads asynchronously, so the ImageView gets its drawable after onCreate returns.
        // The tests wait for it with idleUntil.
        Glide.with(this).load(getIntent().getStringExtra("path")).into((ImageView) findViewById(R.id.imgPhoto));

        layoutSticker = findViewById(R.id.layoutSticker);
        layoutSticker.OnClickSticker(new LayoutSticker.ClickSticker() {
            @Override
            public void onClickStcker(Drawable drawable) {
                // A new ImageView is made for each pick, so picking again adds another sticker
                // instead of replacing the last one.
                ImageView sticker = new ImageView(Tattoo.this);
                sticker.setImageDrawable(drawable);
                addOverPhoto(sticker);
                layoutSticker.setVisibility(View.GONE);
            }
        });
        // The adapter reads the same static list that loadStickers fills; pos in the callback
        // below is not used.
        ChooseStickersAdapter adapter = new ChooseStickersAdapter(this, list);
        adapter.OnItemClick(new ChooseStickersAdapter.onItemClick() {
            @Override
            public void ClickItem(String name, int pos) {
                layoutSticker.getListSticker(name);
                layoutSticker.setVisibility(View.VISIBLE);
            }
        });
        RecyclerView rvStickerGroups = findViewById(R.id.rvStickerGroups);
        rvStickerGroups.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvStickerGroups.setAdapter(adapter);
    }

    private void loadStickers() {
        try {
            // Groups in name order, which their first character sets. A device lists the folders;
            // Robolectric, the tests' host, lists the files inside them ("1Circles/red.png").
            TreeSet<String> groups = new TreeSet<>();
            // Each entry is cut at its first "/", and the TreeSet drops repeats. For example,
            // "1Circles/red.png" and "1Circles/blue.png" both give "1Circles", which is kept once.
            for (String entry : getAssets().list("stickers")) {
                groups.add(entry.split("/")[0]);
            }
            for (String group : groups) {
                ArrayList<String> paths = new ArrayList<>();
                // Paths keep the order in which AssetManager lists the files, each prefixed so it
                // can be opened from assets directly, e.g. "stickers/1Circles/blue.png".
                for (String file : getAssets().list("stickers/" + group)) {
                    paths.add("stickers/" + group + "/" + file);
                }
                // One StickerItem per folder, added in TreeSet order, so list positions match the
                // group rows in the RecyclerView.
                list.add(new StickerItem(group, paths));
            }
        } catch (IOException e) {
            // Groups added before the failure stay in list. A later onCreate reloads only if none
            // were added.
            e.printStackTrace();
        }
    }

    private void addOverPhoto(View view) {
        // WRAP_CONTENT with Gravity.CENTER places every new view at the centre of the photo, over
        // any earlier one there.
        layoutPhoto.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The "Text" button: the label dialog, whose Done places the label over the photo.
     */
    public void onClickText(View view) {
        // A new dialog is built for each tap on the Text button.
        AddLabelDiaLog dialog = new AddLabelDiaLog(this);
        dialog.OnClickItem(new AddLabelDiaLog.LabelListener() {
            @Override
            public void onLabelDrawableListener(String content, int color, Typeface typeface, int size, int alpha, int gravity) {
                TextView label = new TextView(Tattoo.this);
                label.setText(content);
                // The dialog sends the raw alpha seek progress; the preview shows 255 - progress.
                label.setTextColor(Color.argb(255 - alpha, Color.red(color), Color.green(color), Color.blue(color)));
                label.setTypeface(typeface);
                // The size is taken as raw pixels, not sp, so a size of 40 gives getTextSize() ==
                // 40.
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                // Aligns the text inside the label's own bounds, e.g. Gravity.RIGHT from the
                // dialog's right-align button.
                label.setGravity(gravity);
                addOverPhoto(label);
            }
        });
        dialog.show();
    }
}
