/*
 * Binds a list of typefaces and a parallel list of titles to RecyclerView rows from item_font.
 * Each row's TextView shows its title in the matching typeface, and a tap is passed to the
 * listener with the row's current adapter position. The item count comes from listFont alone and
 * the same position indexes both lists, so titles must be at least as long and in the same order.
 */
package com.melberio.tattoo_pro.TextSticker;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melberio.tattoo_pro.R;

import java.util.ArrayList;

/**
 * One row per font, showing its title in its own typeface. A tap goes to the click listener.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.holder> {
    private Context mContext;
    private ArrayList<Typeface> listFont;
    private CustomItemClickListener listener;
    private ArrayList<String> titles;

    public FontAdapter(Context mContext, ArrayList<Typeface> listFont, CustomItemClickListener listener, ArrayList<String> titles) {
        this.mContext = mContext;
        this.listFont = listFont;
        this.listener = listener;
        this.titles = titles;
    }

    @Override
    public holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new holder(LayoutInflater.from(mContext).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(holder holder, int position) {
        // Throws IndexOutOfBoundsException if titles is shorter than listFont.
        holder.tvFont.setText(titles.get(position));
        holder.tvFont.setTypeface(listFont.get(position));
    }

    @Override
    public int getItemCount() {
        return listFont.size();
    }

    class holder extends RecyclerView.ViewHolder {
        TextView tvFont;

        public holder(View itemView) {
            super(itemView);
            // The inflated root of item_font is itself the TextView; a different root would make
            // this cast fail.
            tvFont = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, so it stays correct after items move. It
                    // can be RecyclerView.NO_POSITION while the adapter is being updated.
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    public interface CustomItemClickListener {
        void onItemClick(View v, int position);
    }
}
