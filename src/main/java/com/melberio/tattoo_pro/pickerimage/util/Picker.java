package com.melberio.tattoo_pro.pickerimage.util;

import android.content.Context;

import com.melberio.tattoo_pro.pickerimage.model.ImageEntry;
import com.melberio.tattoo_pro.pickerimage.ui.PickerActivity;

import java.util.ArrayList;

/**
 * The picker's options. A caller publishes them as a sticky OnPublishPickOptionsEvent before it
 * starts PickerActivity; the fields the Builder has no setter for are set directly.
 */
public class Picker {
    public final PickMode pickMode;
    public final PickListener pickListener;
    public boolean backBtnInMainActivity = false;
    public boolean videosEnabled = false;
    /**
     * In milliseconds; PickerActivity.NO_LIMIT for none.
     */
    public int videoLengthLimit = PickerActivity.NO_LIMIT;

    private Picker(Builder builder) {
        pickMode = builder.pickMode;
        pickListener = builder.pickListener;
    }

    public enum PickMode {
        SINGLE_IMAGE, MULTIPLE_IMAGES
    }

    public interface PickListener {
        void onPickedSuccessfully(ArrayList<ImageEntry> images);

        void onCancel();
    }

    public static class Builder {
        private final PickListener pickListener;
        private PickMode pickMode = PickMode.SINGLE_IMAGE;

        public Builder(Context context, PickListener pickListener, int themeResId) {
            // The activity takes its theme, MIP_theme, from the manifest.
            this.pickListener = pickListener;
        }

        public Builder setPickMode(PickMode pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        public Picker build() {
            return new Picker(this);
        }
    }
}
