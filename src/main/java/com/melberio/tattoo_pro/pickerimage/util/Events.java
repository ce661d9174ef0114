/*
 * Immutable holders, one class per message, which EventBus delivers by class. The two toolbar
 * events carry no data, so their type alone is the message. The fragments read
 * OnPublishPickOptionsEvent and OnClickAlbumEvent as sticky events, getting the last one of each
 * class. They post OnPickImageEvent and OnUnpickImageEvent as ordinary events.
 */
package com.melberio.tattoo_pro.pickerimage.util;

import com.melberio.tattoo_pro.pickerimage.model.AlbumEntry;
import com.melberio.tattoo_pro.pickerimage.model.ImageEntry;

/**
 * The events the picker's parts exchange over EventBus.
 */
public class Events {

    /**
     * Published sticky by the caller so views created later can read the options.
     */
    public static class OnPublishPickOptionsEvent {
        public final Picker options;

        public OnPublishPickOptionsEvent(Picker options) {
            this.options = options;
        }
    }

    /**
     * Posted sticky on an album tap; ImagesThumbnailFragment reads it on creation.
     */
    public static class OnClickAlbumEvent {
        public final AlbumEntry albumEntry;

        public OnClickAlbumEvent(AlbumEntry albumEntry) {
            this.albumEntry = albumEntry;
        }
    }

    /**
     * Posted for each pick in either mode.
     */
    public static class OnPickImageEvent {
        public final ImageEntry imageEntry;

        public OnPickImageEvent(ImageEntry imageEntry) {
            this.imageEntry = imageEntry;
        }
    }

    /**
     * Posted only in multiple mode, for a tap on an entry that is already marked.
     */
    public static class OnUnpickImageEvent {
        public final ImageEntry imageEntry;

        public OnUnpickImageEvent(ImageEntry imageEntry) {
            this.imageEntry = imageEntry;
        }
    }

    public static class OnChangingDisplayedImageEvent {
        public final ImageEntry currentImage;

        public OnChangingDisplayedImageEvent(ImageEntry currentImage) {
            this.currentImage = currentImage;
        }
    }

    public static class OnHidingToolbarEvent {
    }

    public static class OnShowingToolbarEvent {
    }
}
