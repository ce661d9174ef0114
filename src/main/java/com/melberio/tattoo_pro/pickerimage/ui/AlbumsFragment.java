/*
 * Builds the album grid from the media store each time its view is created. addMedia queries
 * images, and videos when the sticky pick options enable them, into a LinkedHashMap keyed by
 * bucket name. Albums therefore appear in the order their newest item was met, and a video joins
 * the image album with the same bucket name after all of its images. Each cell shows the name, the
 * count and a Glide thumbnail of the first entry. A tap posts a sticky OnClickAlbumEvent, which
 * ImagesThumbnailFragment reads when its view is created.
 */
package com.melberio.tattoo_pro.pickerimage.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melberio.tattoo_pro.R;
import com.melberio.tattoo_pro.pickerimage.model.AlbumEntry;
import com.melberio.tattoo_pro.pickerimage.model.ImageEntry;
import com.melberio.tattoo_pro.pickerimage.util.Events;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Lists the device's albums: the media store's images grouped by their folder, and its videos too
 * when the published options enable them. A tap posts a sticky OnClickAlbumEvent.
 */
public class AlbumsFragment extends Fragment {
    public static final String TAG = "AlbumsFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_grid, container, false);
        // Insertion order is kept, which fixes the order of the albums in the grid.
        LinkedHashMap<String, AlbumEntry> albums = new LinkedHashMap<>();
        addMedia(albums, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        // Reads the last published options without subscribing. With none published the result is
        // null and videos are left out.
        Events.OnPublishPickOptionsEvent published = EventBus.getDefault().getStickyEvent(Events.OnPublishPickOptionsEvent.class);
        if (published != null && published.options.videosEnabled) {
            addMedia(albums, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        }
        // A single snapshot is shared by the adapter and the click listener, so a position names
        // the same album in both.
        final ArrayList<AlbumEntry> list = new ArrayList<>(albums.values());
        // The resource id 0 is never inflated because getView inflates its own layout.
        gridView.setAdapter(new ArrayAdapter<AlbumEntry>(getActivity(), 0, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_recyclerview, parent, false);
                }
                AlbumEntry album = getItem(position);
                ((TextView) convertView.findViewById(R.id.tv)).setText(album.name + " (" + album.imageList.size() + ")");
                ImageView cover = convertView.findViewById(R.id.img_item);
                // get(0) always exists because addMedia creates an album only while adding a row
                // to it.
                Glide.with(getContext()).load(album.imageList.get(0).path).centerCrop().into(cover);
                return convertView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posted sticky so the next fragment, not yet created, can fetch the album in its
                // onCreateView.
                EventBus.getDefault().postSticky(new Events.OnClickAlbumEvent(list.get(position)));
            }
        });
        return gridView;
    }

    /**
     * Adds each row of the media table at uri to the album of its bucket, newest first. No answer
     * from the media store (a null cursor) adds nothing.
     */
    private void addMedia(LinkedHashMap<String, AlbumEntry> albums, Uri uri, boolean isVideo) {
        // The projection order fixes the column indexes read below: 0 is the file path (DATA) and
        // 1 is the bucket name. Rows come newest first by DATE_ADDED.
        Cursor cursor = getActivity().getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // A null bucket is a valid LinkedHashMap key, so such rows gather in one album whose
            // name is null.
            String bucket = cursor.getString(1);
            if (!albums.containsKey(bucket)) {
                albums.put(bucket, new AlbumEntry(bucket));
            }
            albums.get(bucket).imageList.add(new ImageEntry(cursor.getString(0), isVideo));
        }
        cursor.close();
    }
}
