package com.melberio.tattoo_pro.pickerimage.model;

import java.util.ArrayList;

/**
 * One folder (bucket) of the media store with its images, newest first.
 */
public class AlbumEntry {
    public final String name;
    public final ArrayList<ImageEntry> imageList = new ArrayList<>();

    public AlbumEntry(String name) {
        this.name = name;
    }
}
