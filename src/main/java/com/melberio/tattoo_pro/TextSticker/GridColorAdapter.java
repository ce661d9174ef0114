/*
 * Feeds a GridView one cell per colour int. Item layouts are inflated once and recycled, and each
 * cell's background is painted with its colour on every bind.
 */
package com.melberio.tattoo_pro.TextSticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melberio.tattoo_pro.R;

import java.util.ArrayList;

/**
 * One cell per colour, with its icChecked mark hidden until the cell is picked.
 */
public class GridColorAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Colour values as ARGB ints. getItem hands them back boxed as Integer.
     */
    private ArrayList<Integer> colors;

    public GridColorAdapter(Context mContext, ArrayList<Integer> colors) {
        this.mContext = mContext;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position; ids are not stable across changes to colors.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when the GridView has no recycled cell to pass in.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_color, parent, false);
        }
        // Set on every call because a recycled cell still carries the colour of the position it
        // showed before.
        convertView.setBackgroundColor(colors.get(position));
        return convertView;
    }
}
