/*
 * Drives the editor with a real PNG as its photo. It checks that the photo loads, that the asset
 * folders become two groups, that a sticker is placed over the photo, that switching groups
 * refills the grid, and how the timer service behaves. The counts below depend on the test assets:
 * two stickers in 1Circles and three in the second group.
 */
package com.melberio.tattoo_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melberio.tattoo_pro.Service.MyCountDownTimer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * Robolectric supplies the Android framework, resources and assets on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class TattooTest {
    /**
     * A fresh directory for each test, removed afterwards. Files.copy in TestUtil.photo would fail
     * if the file were already there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Tattoo tattoo;

    /** The editor as the picker starts it: its class with extra "path". */
    @Before
    public void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Tattoo.class)
                .putExtra("path", TestUtil.photo(folder.getRoot(), "photo.png"));
        tattoo = Robolectric.buildActivity(Tattoo.class, intent).setup().get();
        // Runs pending main-looper work before any test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View group(int position) {
        // Throws NullPointerException if the row at that position has not been laid out, because
        // the holder lookup returns null.
        return ((RecyclerView) tattoo.findViewById(R.id.rvStickerGroups)).findViewHolderForAdapterPosition(position).itemView;
    }

    private GridView tapGroup(int position) {
        // The click reaches the adapter's item listener, which fills and shows layoutSticker.
        group(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fetched again after every tap, from the activity, so the caller sees the grid of the
        // group just tapped.
        return tattoo.findViewById(R.id.gridImage);
    }

    @Test
    public void showsThePhotoAndTheStickerGroups() throws Exception {
        final ImageView photo = tattoo.findViewById(R.id.imgPhoto);
        // Glide decodes off the main thread, so the test polls until the drawable arrives.
        TestUtil.idleUntil(new TestUtil.Condition() {
            @Override
            public boolean holds() {
                return photo.getDrawable() != null;
            }
        });
        assertEquals(2, Tattoo.list.size());
        // The row reads "Circles", although the asset path checked below shows the folder is named
        // "1Circles".
        assertEquals("Circles", ((TextView) group(0).findViewById(R.id.tv)).getText().toString());
        assertEquals("Squares", ((TextView) group(1).findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void groupThenStickerGoesOverThePhoto() {
        View layoutSticker = tattoo.findViewById(R.id.layoutSticker);
        FrameLayout layoutPhoto = tattoo.findViewById(R.id.layoutPhoto);
        // The panel starts hidden.
        assertEquals(View.GONE, layoutSticker.getVisibility());
        GridView grid = tapGroup(0);
        assertEquals(View.VISIBLE, layoutSticker.getVisibility());
        assertEquals(2, grid.getCount());
        // Picks the second sticker; position and id are both 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Two children: the photo and the new sticker.
        assertEquals(2, layoutPhoto.getChildCount());
        assertTrue(((ImageView) layoutPhoto.getChildAt(1)).getDrawable() != null);
        // The sticker callback hides the panel again.
        assertEquals(View.GONE, layoutSticker.getVisibility());

        // The second group has three stickers. Tapping the first group again gives two, so the
        // grid is replaced, not appended to.
        assertEquals(3, tapGroup(1).getCount());
        grid = tapGroup(0);
        assertEquals(2, grid.getCount());
        assertEquals("stickers/1Circles/blue.png", grid.getItemAtPosition(0));
        assertEquals(3, Tattoo.list.get(1).getListDrawables().size());
    }

    @Test
    public void timerServiceSetsCheckAfterFiveMinutesUnlessDestroyed() {
        // The start request that onCreate made with startService.
        Intent started = shadowOf(tattoo).getNextStartedService();
        assertEquals(MyCountDownTimer.class.getName(), started.getComponent().getClassName());

        // startCommand with flags 0 and start id 1 begins the countdown.
        Robolectric.buildService(MyCountDownTimer.class, started).create().startCommand(0, 1);
        assertFalse(MyCountDownTimer.check);
        // idleFor moves the paused looper's clock on five minutes, running the timed callbacks
        // that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(MyCountDownTimer.check);

        // A freshly created service resets check to false, as the next assertion shows.
        ServiceController<MyCountDownTimer> second = Robolectric.buildService(MyCountDownTimer.class, started).create();
        assertFalse(MyCountDownTimer.check);
        // Destroying the service before the five minutes pass leaves check false afterwards.
        second.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertFalse(MyCountDownTimer.check);
    }
}
