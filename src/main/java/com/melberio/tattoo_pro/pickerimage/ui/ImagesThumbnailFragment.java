/*
 * Shows the album carried by the sticky OnClickAlbumEvent and the pick mode from the sticky
 * options, in a grid backed directly by that album's imageList. In multiple mode, a tap on an
 * unmarked entry marks it, adds it to PickerActivity.sCheckedImages and posts OnPickImageEvent. A
 * tap on a marked entry only posts OnUnpickImageEvent and leaves clearing the mark to that event's
 * handler. In single mode every tap posts OnPickImageEvent and nothing is marked. After each tap
 * the grid is rebound so the dimming follows isPicked.
 */
package com.melberio.tattoo_pro.pickerimage.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melberio.tattoo_pro.R;
import com.melberio.tattoo_pro.pickerimage.model.AlbumEntry;
import com.melberio.tattoo_pro.pickerimage.model.ImageEntry;
import com.melberio.tattoo_pro.pickerimage.util.Events;
import com.melberio.tattoo_pro.pickerimage.util.Picker;

import de.greenrobot.event.EventBus;

/**
 * Shows the images of the album of the last OnClickAlbumEvent. A tap picks the image in single
 * mode; in multiple mode it toggles the image, and picked ones are shown dimmed.
 */
public class ImagesThumbnailFragment extends Fragment {
    public static final String TAG = "ImagesThumbnailFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_grid, container, false);
        // An OnClickAlbumEvent must have been posted before this view is created. With none,
        // getStickyEvent returns null and this line throws.
        AlbumEntry album = EventBus.getDefault().getStickyEvent(Events.OnClickAlbumEvent.class).albumEntry;
        Events.OnPublishPickOptionsEvent published = EventBus.getDefault().getStickyEvent(Events.OnPublishPickOptionsEvent.class);
        // With no published options the grid works in single mode.
        final boolean multiple = published != null && published.options.pickMode == Picker.PickMode.MULTIPLE_IMAGES;
        // The adapter wraps album.imageList itself, so the ImageEntry objects it marks are the
        // same ones AlbumsFragment listed.
        final ArrayAdapter<ImageEntry> adapter = new ArrayAdapter<ImageEntry>(getActivity(), 0, album.imageList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_sticker, parent, false);
                }
                ImageEntry imageEntry = getItem(position);
                // Picked entries are drawn at 40% opacity. Alpha is set on every bind because
                // recycled cells keep the previous value.
                convertView.setAlpha(imageEntry.isPicked ? 0.4f : 1f);
                Glide.with(getContext()).load(imageEntry.path).centerCrop().into((ImageView) convertView.findViewById(R.id.img_sticker));
                return convertView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageEntry imageEntry = adapter.getItem(position);
                // In single mode isPicked is never read, so every tap counts as a pick.
                if (multiple && imageEntry.isPicked) {
                    EventBus.getDefault().post(new Events.OnUnpickImageEvent(imageEntry));
                } else {
                    if (multiple) {
                        imageEntry.isPicked = true;
                        PickerActivity.sCheckedImages.add(imageEntry);
                    }
                    EventBus.getDefault().post(new Events.OnPickImageEvent(imageEntry));
                }
                // Needed because only the ImageEntry changed. Rebinding reruns getView and updates
                // the alpha.
                adapter.notifyDataSetChanged();
            }
        });
        return gridView;
    }
}
