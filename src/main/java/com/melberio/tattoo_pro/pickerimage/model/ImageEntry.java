package com.melberio.tattoo_pro.pickerimage.model;

/**
 * One image or video of the device's media store, by its file path.
 */
public class ImageEntry {
    public final String path;
    public final boolean isVideo;
    public boolean isPicked = false;

    public ImageEntry(String path, boolean isVideo) {
        this.path = path;
        this.isVideo = isVideo;
    }
}
