/*
 * Serves in-memory rows to queries on the MediaStore authority once install() registers this
 * provider through Robolectric. Tests fill the static images and videos lists, and query() answers
 * from one of them. Inserts, updates and deletes change nothing.
 */
package com.melberio.tattoo_pro.pickerimage.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * The device's media store for the picker's tests: rows of {path, album} for the images and the
 * videos tables, answered as the columns asked for.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Each row is {path, album}. The lists are static so a test can fill them before the activity
     * queries, and install() empties them, so rows must be added after install().
     */
    static final ArrayList<String[]> images = new ArrayList<>();
    static final ArrayList<String[]> videos = new ArrayList<>();

    /**
     * Clearing first keeps rows added by an earlier test out of this one.
     */
    static void install() {
        images.clear();
        videos.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Selection, arguments and sort order are ignored, so rows come back in insertion order,
        // taken from videos only when the URI has a "video" path segment.
        for (String[] row : uri.getPathSegments().contains("video") ? videos : images) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Only DATA gets the path and every other requested column gets the album, e.g.
                // row {"/x/one.png", "Camera"} with projection {DATA, a bucket column} yields
                // {"/x/one.png", "Camera"}.
                values[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? row[0] : row[1];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
