/*
 * Drives PickerActivity under Robolectric from the album grid to the thumbnail grid and checks
 * what a pick leads to: the Tattoo editor, a result for the caller, cancellation, a refused video
 * or a multi-pick list. setUp puts two Camera photos and one Screenshots photo in FakeMediaStore.
 * Pick options reach the activity as a sticky EventBus event that publish() must post before
 * start(). Helpers idle the main looper after each start and tap so posted work has run before the
 * asserts, and tearDown clears the process-wide bus and static picks so tests don't see each
 * other's state.
 */
package com.melberio.tattoo_pro.pickerimage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melberio.tattoo_pro.R;
import com.melberio.tattoo_pro.Tattoo;
import com.melberio.tattoo_pro.TestUtil;
import com.melberio.tattoo_pro.pickerimage.model.ImageEntry;
import com.melberio.tattoo_pro.pickerimage.util.Events;
import com.melberio.tattoo_pro.pickerimage.util.Picker;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PickerActivityTest {
    /**
     * Gives each test fresh files for TestUtil.photo, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PickerActivity activity;
    private String photo1, photo2;
    /**
     * picked and cancelled are written only by the listener built in publish(), recording what the
     * activity reported.
     */
    private ArrayList<ImageEntry> picked;
    private boolean cancelled;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.install();
        photo1 = TestUtil.photo(folder.getRoot(), "one.png");
        photo2 = TestUtil.photo(folder.getRoot(), "two.png");
        // Two Camera photos and one Screenshots photo give two album cells, Camera at position 0
        // and Screenshots at 1, as the tests' title checks show.
        FakeMediaStore.images.add(new String[]{photo1, "Camera"});
        FakeMediaStore.images.add(new String[]{photo2, "Camera"});
        FakeMediaStore.images.add(new String[]{TestUtil.photo(folder.getRoot(), "three.png"), "Screenshots"});
    }

    @After
    public void tearDown() {
        // The default EventBus outlives the activity, so a registration left behind would keep it
        // receiving events in later tests.
        if (EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
        EventBus.getDefault().removeAllStickyEvents();
        // sCheckedImages is static, so picks from this test would otherwise carry into the next.
        PickerActivity.sCheckedImages.clear();
    }

    /**
     * The event is sticky so the activity started afterwards still receives it; the Picker is
     * returned so a test can change its fields before start() and the activity sees them on the
     * same object.
     */
    private Picker publish(Picker.PickMode pickMode) {
        Picker picker = new Picker.Builder(RuntimeEnvironment.getApplication(), new Picker.PickListener() {
            @Override
            public void onPickedSuccessfully(ArrayList<ImageEntry> images) {
                picked = images;
            }

            @Override
            public void onCancel() {
                cancelled = true;
            }
        }, R.style.MIP_theme).setPickMode(pickMode).build();
        EventBus.getDefault().postSticky(new Events.OnPublishPickOptionsEvent(picker));
        return picker;
    }

    private void start(Intent intent) {
        // setup() runs the activity through create, start and resume; idling then runs callbacks
        // posted to the main looper during startup.
        activity = Robolectric.buildActivity(PickerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps cell position of the grid that the shown fragment holds. */
    private void tap(int position) {
        GridView grid = (GridView) shown().getView();
        // The id argument is passed as the position too.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tvActionBar)).getText().toString();
    }

    @Test
    public void albumThenPhotoOpensTheEditor() {
        start(new Intent());
        assertEquals(2, ((GridView) shown().getView()).getCount());
        tap(0);
        assertEquals("Camera", title());
        assertTrue(shown() instanceof ImagesThumbnailFragment);
        tap(1);
        // getNextStartedActivity consumes the intent, so the later null check sees only an
        // activity started after this one.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Tattoo.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo2, editor.getStringExtra("path"));
        assertTrue(activity.isFinishing());
        // The ad that then fails to load must not open the editor a second time.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loadedAdsOpenTheEditorOnceWhenClosed() throws Exception {
        // A one-element array lets the anonymous InterstitialAd hand back the listener the
        // activity sets.
        final AdListener[] listener = new AdListener[1];
        start(new Intent());
        Field ad = PickerActivity.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        // The ad is swapped in after start(), so listener[0] holds whichever listener the activity
        // sets from then on; isLoaded() is true and loadAd() does nothing, so no load result
        // arrives unless the test calls one.
        ad.set(activity, new InterstitialAd(activity) {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void setAdListener(AdListener adListener) {
                listener[0] = adListener;
            }

            @Override
            public void loadAd(AdRequest adRequest) {
            }
        });
        tap(0);
        tap(0);
        // With a loaded ad the pick waits: no editor opens until the ad is closed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        listener[0].onAdClosed();
        assertEquals(photo1, shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
        // The reloaded ad is shown and closed too, and must not open a second editor.
        listener[0].onAdLoaded();
        listener[0].onAdClosed();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void callerWithKeyGetsThePathBack() {
        // The "key" extra makes the pick come back as an "imagePath" result instead of opening the
        // editor.
        start(new Intent().putExtra("key", "choose"));
        tap(0);
        tap(0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photo1, shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backReturnsToAlbumsThenCancels() {
        publish(Picker.PickMode.SINGLE_IMAGE);
        start(new Intent());
        // Position 1 is the Screenshots album.
        tap(1);
        assertEquals("Screenshots", title());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof AlbumsFragment);
        assertEquals("My Album", title());
        assertFalse(activity.isFinishing());
        // Back on the album screen finishes the activity and reports onCancel to the published
        // listener.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(cancelled);
    }

    @Test
    public void tooLongVideoIsRefusedUnreadableVideoPasses() throws Exception {
        Picker picker = publish(Picker.PickMode.SINGLE_IMAGE);
        picker.videosEnabled = true;
        // The limit is in milliseconds: the 45000 ms clip exceeds 30000, and the toast shows 30000
        // / 1000 = 30 seconds.
        picker.videoLengthLimit = 30000;
        String clip = folder.newFile("clip.mp4").getAbsolutePath();
        FakeMediaStore.videos.add(new String[]{clip, "Movies"});
        // MediaInfo(45000, 0) gives the clip a 45000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(clip)),
                new ShadowMediaPlayer.MediaInfo(45000, 0));
        String unreadable = folder.newFile("unreadable.mp4").getAbsolutePath();
        FakeMediaStore.videos.add(new String[]{unreadable, "Movies"});
        // Setting this source throws, so its length can't be read; the test expects such a video
        // to pass rather than be refused.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(unreadable)),
                new IOException("unreadable"));
        start(new Intent());
        // The Movies album adds a third cell, at position 2 after Camera and Screenshots.
        tap(2);
        assertEquals("Movies", title());
        tap(0);
        assertEquals("The video is too long: pick one of at most 30 seconds", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        tap(1);
        assertEquals(unreadable, shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void multiplePicksAndUnpicksThenDone() {
        publish(Picker.PickMode.MULTIPLE_IMAGES);
        start(new Intent());
        // Multi-pick taps toggle checks: after opening Camera, tap(0) checks photo1 and tap(1)
        // checks photo2, then tap(0) unchecks photo1, leaving photo2 alone.
        tap(0);
        tap(0);
        tap(1);
        assertEquals(2, PickerActivity.sCheckedImages.size());
        tap(0);
        assertEquals(1, PickerActivity.sCheckedImages.size());
        ImageEntry second = PickerActivity.sCheckedImages.get(0);
        assertEquals(photo2, second.path);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Done passes the checked list to the listener, then empties sCheckedImages and finishes.
        activity.onClickDone(null);
        assertEquals(1, picked.size());
        assertEquals(photo2, picked.get(0).path);
        assertTrue(PickerActivity.sCheckedImages.isEmpty());
        assertTrue(activity.isFinishing());
    }
}
