package com.melberio.tattoo_pro.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melberio.tattoo_pro.R;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> listUri = new ArrayList<>();

    public StickerAdapter(Context mContext, ArrayList<String> listUri) {
        this.mContext = mContext;
        this.listUri = listUri;
    }

    @Override
    public int getCount() {
        return listUri.size();
    }

    @Override
    public Object getItem(int position) {
        return listUri.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call, and the passed convertView is replaced, not
        // reused.
        convertView = inflater.inflate(R.layout.item_sticker, null);
        ImageView img = convertView.findViewById(R.id.img_sticker);
        Glide.with(mContext).load(Uri.parse("file:///android_asset/"+listUri.get(position))).into(img);

        return convertView;
    }
}
