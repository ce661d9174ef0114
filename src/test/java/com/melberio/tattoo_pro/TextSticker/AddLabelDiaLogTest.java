/*
 * Opens AddLabelDiaLog through the editor's Text button and drives its views directly. The tests
 * type the text, pick colours from the grids, the hue bar and the square, and choose a font, size,
 * alpha and right alignment. They check both the live preview in tvLabel and the TextView that
 * Done adds to layoutPhoto. Other tests cover blank text being refused, white as the default
 * colour, Back closing the colour panel before the dialog, and scaleDown's aspect ratio.
 */
package com.melberio.tattoo_pro.TextSticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melberio.tattoo_pro.R;
import com.melberio.tattoo_pro.Tattoo;
import com.melberio.tattoo_pro.TestUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class AddLabelDiaLogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FrameLayout layoutPhoto;
    private AddLabelDiaLog dialog;
    private MyEditext tvLabel;

    /** The editor's "Text" button opens the dialog; its AsyncTasks run at once, in order. */
    @Before
    public void open() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Tattoo.class)
                .putExtra("path", TestUtil.photo(folder.getRoot(), "photo.png"));
        Tattoo tattoo = Robolectric.buildActivity(Tattoo.class, intent).setup().get();
        layoutPhoto = tattoo.findViewById(R.id.layoutPhoto);
        // The idle afterwards lets the dialog finish showing before it is looked up.
        tattoo.findViewById(R.id.btnText).performClick();
        idle();
        // getLatestDialog returns the most recently shown dialog, which is the one the button just
        // opened.
        dialog = (AddLabelDiaLog) ShadowDialog.getLatestDialog();
        tvLabel = dialog.findViewById(R.id.tvLabel);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private void pick(int gridId, int position) {
        GridView grid = dialog.findViewById(gridId);
        // Position and id are both passed as position. getChildAt needs that cell laid out and on
        // screen.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // An event with the same down and event time at view-local coordinates, with meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private TextView label() {
        // The last child is the newest, since addOverPhoto appends.
        return (TextView) layoutPhoto.getChildAt(layoutPhoto.getChildCount() - 1);
    }

    @Test
    public void doneCarriesEverySettingToTheEditor() {
        tvLabel.setText("Tattoo");
        click(R.id.tvColor);
        pick(R.id.gridPreset, 10);
        int color = LayoutColorEdit.getColor();
        // The preview takes the picked colour at once.
        assertEquals(color, tvLabel.getCurrentTextColor());
        click(R.id.tvChooseFont);
        RecyclerView lvFont = dialog.findViewById(R.id.lvFont);
        // Two fonts are listed; the second is picked below.
        assertEquals(2, lvFont.getAdapter().getItemCount());
        lvFont.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((SeekBar) dialog.findViewById(R.id.sbSize)).setProgress(40);
        ((SeekBar) dialog.findViewById(R.id.sbAlpha)).setProgress(55);
        // The preview shows 255 − 55 = 200.
        assertEquals(200, Color.alpha(tvLabel.getCurrentTextColor()));
        click(R.id.fontRight);
        click(R.id.icDone);

        assertFalse(dialog.isShowing());
        TextView label = label();
        assertEquals("Tattoo", label.getText().toString());
        // The picked RGB at alpha 200, which Tattoo computes from the raw progress 55 as 255 − 55.
        assertEquals(Color.argb(200, Color.red(color), Color.green(color), Color.blue(color)), label.getCurrentTextColor());
        // The same Typeface object, so the dialog hands over the instance held in listFont.
        assertSame(AddLabelDiaLog.listFont.get(1), label.getTypeface());
        // Progress 40 becomes exactly 40 px because Tattoo applies the size with COMPLEX_UNIT_PX.
        assertEquals(40f, label.getTextSize(), 0f);
        // The mask strips the vertical gravity bits before comparing.
        assertEquals(Gravity.RIGHT, label.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void blankTextIsRefusedAndNoColourMeansWhite() {
        // Whitespace-only text counts as blank, so Done leaves the dialog open.
        tvLabel.setText("   ");
        click(R.id.icDone);
        assertTrue(dialog.isShowing());
        // One child: only the photo, so nothing was added.
        assertEquals(1, layoutPhoto.getChildCount());

        tvLabel.setText("Hi");
        click(R.id.icDone);
        assertFalse(dialog.isShowing());
        // With no colour picked, the label comes out white.
        assertEquals(Color.WHITE, label().getCurrentTextColor());
    }

    @Test
    public void colourPanelReportsEachPickAndBackClosesItFirst() {
        click(R.id.tvColor);
        pick(R.id.gridResent, 2);
        float[] hsv = new float[3];
        // The picked colour is compared after a round trip through HSV, the form LayoutColorEdit
        // works in.
        Color.colorToHSV(dialog.getContext().getResources().getColor(R.color.color3), hsv);
        assertEquals(Color.HSVToColor(hsv), tvLabel.getCurrentTextColor());

        HuePicker hueBar = dialog.findViewById(R.id.hueBar);
        touch(hueBar, MotionEvent.ACTION_DOWN, 10, 5);
        // A press near the left end, then a move to three quarters of the bar's width.
        touch(hueBar, MotionEvent.ACTION_MOVE, hueBar.getWidth() * 3 / 4, 5);
        // A move to three quarters of the width lands past the midpoint hue.
        assertTrue(hueBar.getProgress() > 180);
        // Only the hue is replaced; saturation and value from the recent colour are kept.
        hsv[0] = hueBar.getProgress();
        assertEquals(Color.HSVToColor(hsv), tvLabel.getCurrentTextColor());

        View square = dialog.findViewById(R.id.ambilwarna_viewSatBri);
        // A touch at a quarter of the width and a quarter of the height gives saturation 0.25 (x /
        // width) and value 0.75 (1 − y / height).
        touch(square, MotionEvent.ACTION_DOWN, square.getWidth() / 4f, square.getHeight() / 4f);
        // currentColorHsv is static on LayoutColorEdit, so the test reads it without a dialog
        // reference.
        assertEquals(0.25f, LayoutColorEdit.currentColorHsv[1], 1e-5f);
        assertEquals(0.75f, LayoutColorEdit.currentColorHsv[2], 1e-5f);
        assertEquals(Color.HSVToColor(LayoutColorEdit.currentColorHsv), tvLabel.getCurrentTextColor());

        // The first Back hides the colour container and keeps the dialog; the second Back
        // dismisses it.
        dialog.onBackPressed();
        assertEquals(View.GONE, dialog.findViewById(R.id.container).getVisibility());
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void scaleDownKeepsTheAspectRatio() {
        // 400×200 fitted into 100×100: the scale is min(100/400, 100/200) = 0.25, giving 100×50.
        Bitmap scaled = AddLabelDiaLog.scaleDown(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 100, 100, true);
        assertEquals(100, scaled.getWidth());
        assertEquals(50, scaled.getHeight());
    }
}
