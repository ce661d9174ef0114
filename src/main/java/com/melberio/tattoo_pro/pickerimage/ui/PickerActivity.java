package com.melberio.tattoo_pro.pickerimage.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melberio.tattoo_pro.R;
import com.melberio.tattoo_pro.Tattoo;
import com.melberio.tattoo_pro.pickerimage.model.AlbumEntry;
import com.melberio.tattoo_pro.pickerimage.model.ImageEntry;
import com.melberio.tattoo_pro.pickerimage.util.Events;
import com.melberio.tattoo_pro.pickerimage.util.Picker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Hosts the albums and thumbnails fragments and reacts to picker events from EventBus while
 * started.
 */
public class PickerActivity extends AppCompatActivity {

    public static final String CAPTURED_IMAGES_ALBUM_NAME = "captured_images";
    public static final String KEY_ACTION_BAR_TITLE = "actionBarKey";
    public static final String KEY_SHOULD_SHOW_ACTIONBAR_UP = "shouldShowUpKey";
    public static final int NO_LIMIT = -1;
    private static final String TAG = "FullAdsActivity";
    private static final int REQUEST_PORTRAIT_RFC = 1337, REQUEST_PORTRAIT_FFC = 1338;
    /**
     * Resolved once, when the class is loaded.
     */
    public static final String CAPTURED_IMAGES_DIR = Environment.getExternalStoragePublicDirectory(CAPTURED_IMAGES_ALBUM_NAME).getAbsolutePath();
    /**
     * Static, so it is shared by every instance; onClickDone and onCancel empty it.
     */
    public static ArrayList<ImageEntry> sCheckedImages = new ArrayList<ImageEntry>();
    String key;
    TextView tv;
    private ImageEntry mCurrentlyDisplayedImage;
    /**
     * This {@code Picker} represent the set of options specified by the user
     */
    private Picker mPickOptions;
    private boolean mShouldShowUp = false;
    /**
     * This {@code AlbumEntry} is the currently displayed album in {@code ImagesThumbnailFragment}
     */
    private AlbumEntry mSelectedAlbum;
    private boolean check = false;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Options come from a sticky event published before launch. Without one, it falls back to
        // single-image mode with a listener that ignores results.
        if (EventBus.getDefault().getStickyEvent(Events.OnPublishPickOptionsEvent.class) != null) {
            mPickOptions = EventBus.getDefault().getStickyEvent(Events.OnPublishPickOptionsEvent.class).options;
        } else {
            mPickOptions = new Picker.Builder(this, new Picker.PickListener() {

                @Override
                public void onPickedSuccessfully(ArrayList<ImageEntry> images) {}

                @Override
                public void onCancel() {}
            }, R.style.MIP_theme)
                    .setPickMode(Picker.PickMode.SINGLE_IMAGE)
                    .build();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick);
        tv = findViewById(R.id.tvActionBar);
        setupAlbums(savedInstanceState);
        key = getIntent().getStringExtra("type");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.id_ca_app_pub_choose_image));
        adRequest = new AdRequest.Builder().build();
        // Loading starts at once so the ad may be ready by the time an image is picked.
        interstitialAd.loadAd(adRequest);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // Events are delivered only between onStart and onStop.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * This method will be used to init the very first {@code Fragment} to display albums.
     * If the saved instance state isn't null then we don't need to add the fragment.
     */
    public void setupAlbums(Bundle savedInstanceState) {

        // After recreation the fragment manager restores the albums fragment itself, so it is
        // added only on a fresh start.
        if (findViewById(R.id.fragment_container) != null) {
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new AlbumsFragment(), AlbumsFragment.TAG).commit();
            }
        }
    }

    /**
     * In single mode the image shown last, set by OnChangingDisplayedImageEvent, is the one
     * picked.
     */
    public void onClickDone(View view) {
        if (mPickOptions.pickMode == Picker.PickMode.SINGLE_IMAGE) {
            sCheckedImages.add(mCurrentlyDisplayedImage);
            mCurrentlyDisplayedImage.isPicked = true;
        }
        super.finish();
        // The listener gets a copy because the shared list is emptied on the next line.
        mPickOptions.pickListener.onPickedSuccessfully(new ArrayList<ImageEntry>(sCheckedImages));
        sCheckedImages.clear();
        // Sticky options are dropped so a later launch does not reuse them.
        EventBus.getDefault().removeAllStickyEvents();

    }

    public void onCancel() {
        mPickOptions.pickListener.onCancel();
        sCheckedImages.clear();
        EventBus.getDefault().removeAllStickyEvents();
    }


    @Override
    public void onBackPressed() {
        // Back from thumbnails returns to the albums and restores the title. Back from albums
        // closes the picker and reports a cancel.
        if (isImagesThumbnailShown()) {

            getSupportFragmentManager().popBackStack();
            mShouldShowUp = mPickOptions.backBtnInMainActivity;
            tv.setText("My Album");
        } else {
            super.onBackPressed();
            onCancel();
        }
    }


    private boolean isImagesThumbnailShown() {
        return isFragmentShown(ImagesThumbnailFragment.TAG);
    }

    /**
     * This method takes care of checking wither {@code Fragment} pointed by {@code tag} has a null reference or not,
     * if the {@code Fragment} in question isn't null then it returns whether it's visible or not by calling {@code isVisible()} method , however, if it's null - reference by {@code tag} - it returns false;
     *
     * @param tag the unique key used to find {@code Fragment} with
     * @return whether it's visible or not
     */
    private boolean isFragmentShown(String tag) {
        Fragment fragement = getSupportFragmentManager().findFragmentByTag(tag);
        // This is false for a fragment that is added but hidden or detached.
        return fragement != null && fragement.isVisible();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void showSelectAll() {
        if (mPickOptions.pickMode == Picker.PickMode.SINGLE_IMAGE) {
        }
    }

    /**
     * Shows the {@code ImagesThumbnailFragment} for the clicked album, reusing the existing fragment found by its tag
     * or creating a new one, and puts it in place of the current fragment on the back stack.
     *
     * @param albumEvent this {@code OnClickAlbumEvent} containing the newly clicked album by the user
     */
    public void onEvent(Events.OnClickAlbumEvent albumEvent) {
        mSelectedAlbum = albumEvent.albumEntry;
        ImagesThumbnailFragment imagesThumbnailFragment;

        // Reusing the tagged fragment keeps a single thumbnails instance.
        if (getSupportFragmentManager().findFragmentByTag(ImagesThumbnailFragment.TAG) != null) {
            imagesThumbnailFragment = (ImagesThumbnailFragment) getSupportFragmentManager().findFragmentByTag(ImagesThumbnailFragment.TAG);
        } else {
            imagesThumbnailFragment = new ImagesThumbnailFragment();
        }

        // Putting this on the back stack lets popBackStack return to the albums.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, imagesThumbnailFragment, ImagesThumbnailFragment.TAG).addToBackStack(ImagesThumbnailFragment.TAG).commit();
        tv.setText(albumEvent.albumEntry.name);
        mShouldShowUp = true;
    }

    /**
     * Picking mode can be either single or multiple. This method handles picked images according to the picking mode chosen by the user.
     *
     * @param pickImageEvent the {@code ImageEntry} of the picked image along with latest {@code PickMode}
     */
    public void onEvent(Events.OnPickImageEvent pickImageEvent) {

        // The check runs only for a positive limit. Both duration and limit are in milliseconds; a
        // limit of 30000 puts 30 in place of "$" in the message.
        if (mPickOptions.videosEnabled && mPickOptions.videoLengthLimit > 0 && pickImageEvent.imageEntry.isVideo) {
            MediaPlayer mp = MediaPlayer.create(this, Uri.parse(pickImageEvent.imageEntry.path));
            // create gives null for a file that the player cannot open; its length is then unknown
            // and it is not refused.
            int duration = mp == null ? 0 : mp.getDuration();
            if (mp != null)
                mp.release();

            if (duration > mPickOptions.videoLengthLimit) {
                Toast.makeText(this, getResources().getString(R.string.video_too_long).replace("$", String.valueOf(mPickOptions.videoLengthLimit / 1000)), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Only single-image mode acts on a pick here.
        if (mPickOptions.pickMode != Picker.PickMode.MULTIPLE_IMAGES
                && mPickOptions.pickMode == Picker.PickMode.SINGLE_IMAGE) {
            // A "key" extra means the caller wants the path back as "imagePath" instead of having
            // the editor opened.
            if (getIntent().getStringExtra("key") != null) {
                Intent in = new Intent();
                in.putExtra("imagePath", pickImageEvent.imageEntry.path);
                setResult(RESULT_OK, in);
                finish();
            } else {
                // If the ad is ready it is shown, and the editor opens from onAdClosed. Otherwise
                // the editor opens now.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    // check makes sure the editor is started only once, whether it starts here, in
                    // onAdFailedToLoad or in onAdClosed.
                    if (!check) {
                        check = true;
                        Intent in = new Intent(this, Tattoo.class);
                        in.putExtra("path", pickImageEvent.imageEntry.path);
                        startActivity(in);
                        finish();
                    }

                }
                // A fresh load follows. If it succeeds it is shown; if it fails, the editor opens
                // unless it has already started.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.i(TAG, "onAdLoaded: ");
                        interstitialAd.show();

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        if (!check) {
                            check = true;
                            Intent in = new Intent(PickerActivity.this, Tattoo.class);
                            in.putExtra("path", pickImageEvent.imageEntry.path);
                            startActivity(in);
                            finish();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // If the editor has already started, closing the ad only finishes this
                        // activity.
                        if (!check) {
                            check = true;
                            Intent in = new Intent(PickerActivity.this, Tattoo.class);
                            in.putExtra("path", pickImageEvent.imageEntry.path);
                            startActivity(in);
                            finish();
                        } else {
                            finish();
                        }
                    }
                });
                adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);

            }

        }
    }

    public void onEvent(Events.OnUnpickImageEvent unpickImageEvent) {
        // Unpicking removes the entry from the shared list and clears its flag.
        sCheckedImages.remove(unpickImageEvent.imageEntry);
        unpickImageEvent.imageEntry.isPicked = false;
    }

    public void onEvent(Events.OnChangingDisplayedImageEvent newImageEvent) {
        // This keeps track of the image that onClickDone will pick in single mode.
        mCurrentlyDisplayedImage = newImageEvent.currentImage;
    }

    public void onEvent(Events.OnHidingToolbarEvent hidingToolbarEvent) {
    }

    public void onEvent(Events.OnShowingToolbarEvent showingToolbarEvent) {
    }

}
