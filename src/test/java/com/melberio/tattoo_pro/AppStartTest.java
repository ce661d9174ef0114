/*
 * Finds the launcher activity through the package manager instead of naming it, then starts it
 * with Robolectric and runs the main looper. It checks that this activity is PickerActivity, its
 * title bar reads "My Album" and its album grid is empty. tearDown unregisters the activity from
 * the default EventBus, a process-wide instance that otherwise outlives the test.
 */
package com.melberio.tattoo_pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.melberio.tattoo_pro.pickerimage.model.AlbumEntry;
import com.melberio.tattoo_pro.pickerimage.ui.PickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

/**
 * The app's start, as the README runs it: the launcher activity found through the launcher intent,
 * and what its first screen shows. Robolectric's device has no media store (a null cursor), so no
 * album is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Kept as a field so tearDown can reach it.
     */
    private Activity activity;

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(activity);
    }

    @Test
    public void launcherShowsThePicker() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume, so its fragments and views
        // exist.
        activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Runs the work queued on the paused main looper before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        String title = ((TextView) activity.findViewById(R.id.tvActionBar)).getText().toString();
        // Casting to GridView works because AlbumsFragment's view is the GridView itself.
        GridView albums = (GridView) ((PickerActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getView();
        // The printouts only report the run; the assertions below decide the test.
        System.out.println("Started " + launcherClass.getSimpleName() + ": title bar \"" + title + "\"");
        System.out.println("Albums listed: " + albums.getCount());
        for (int i = 0; i < albums.getCount(); i++) {
            System.out.println("  " + ((AlbumEntry) albums.getItemAtPosition(i)).name);
        }
        assertEquals(PickerActivity.class, launcherClass);
        assertEquals("My Album", title);
        // Zero because the media store query gives a null cursor here, so addMedia returns before
        // adding anything.
        assertEquals(0, albums.getCount());
    }
}
