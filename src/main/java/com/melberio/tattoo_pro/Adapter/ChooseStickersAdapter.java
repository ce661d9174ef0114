/*
 * Shows each sticker group as one cell in a RecyclerView. The cell holds a thumbnail loaded by
 * Glide from the first asset path of the group, and its name without the first character. A tap on
 * a cell passes that group's full name and current position to the listener registered through
 * OnItemClick.
 */
package com.melberio.tattoo_pro.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melberio.tattoo_pro.Models.StickerItem;
import com.melberio.tattoo_pro.R;

import java.util.ArrayList;

public class ChooseStickersAdapter extends RecyclerView.Adapter<ChooseStickersAdapter.holder> {
    /**
     * Glide loads images with this context.
     */
    Context context;
    /**
     * The list is kept by reference, so changes to the caller's list show after the adapter is
     * notified.
     */
    ArrayList<StickerItem> list;

    /**
     * Must be called before any cell is tapped, because the click handler calls itemClick without
     * checking it.
     */
    public void OnItemClick(onItemClick onItemClick) {
        this.itemClick = onItemClick;
    }

    private onItemClick itemClick;


    public ChooseStickersAdapter(Context context, ArrayList<StickerItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout_* attributes from the XML.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_recyclerview, null);
        return new holder(v);

    }

    @Override
    public void onBindViewHolder(holder holder, int position) {
        StickerItem item = list.get(position);
        // Entries are paths relative to the assets folder. A group with an empty path list throws
        // here.
        Glide.with(context).load(Uri.parse("file:///android_asset/"+item.getListDrawables().get(0))).into(holder.img);
        holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
        // Drop the leading character of the sticker group name
        holder.textView.setText(item.getName().substring(1,item.getName().length()));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class holder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView textView;
        LinearLayout item;

        public holder(final View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_item);
            textView = itemView.findViewById(R.id.tv);
            item = itemView.findViewById(R.id.item);
            img.setScaleType(ImageView.ScaleType.FIT_XY);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read when the tap happens, so it matches the cell's current
                    // place in the list.
                    itemClick.ClickItem(list.get(getAdapterPosition()).getName(), getAdapterPosition());
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            });
        }
    }

    public interface onItemClick {
        void ClickItem(String name, int pos);
    }

}
