/*
 * Drives BackEraz through touch events and its buttons. Setup writes a red 300×300 JPEG into
 * myfiles and names it in Constants.toedit before the activity starts. Each test then strokes the
 * first child of viewlayout1, presses Undo or Save, and reads the result from
 * Constants.croppedimage, which Save fills. A green ground on tosaveimage tells erased pixels
 * apart from kept red ones.
 */
package com.solnotor.passportsizephotomaker;

import static com.solnotor.passportsizephotomaker.WorkActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import associates.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BackErazTest {

    BackEraz activity;

    /** Opens BackEraz on a red photo that WorkActivity would have saved in myfiles. */
    @Before
    public void openSavedPhoto() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "myfiles");
        folder.mkdirs();
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "saved.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Constants.toedit = "saved.jpg";
        activity = Robolectric.buildActivity(BackEraz.class).setup().get();
        // Runs the main-looper work due in the first second of simulated time, so whatever the
        // activity posts while loading is done before a test starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /**
     * JPEG at quality 90 shifts channel values a little, so red is tested within margins. The
     * green ground comes from the view rather than the file and is compared exactly.
     */
    static boolean isRed(int pixel) {
        return Color.red(pixel) > 220 && Color.green(pixel) < 40 && Color.blue(pixel) < 40;
    }

    Bitmap save() {
        // Save also starts FaceWorkActivity, so the bitmap returned is whatever Save left in the
        // shared field.
        activity.findViewById(R.id.savebutton).performClick();
        return Constants.croppedimage;
    }

    void undo() {
        activity.findViewById(R.id.undobutton).performClick();
        // Idling runs whatever Undo queued on the main looper before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void strokeErasesUnderTheLiftedBrushAndUndoBringsItBack() {
        // Lift 23 + 10 + 17 = 50 px above the finger, radius 30.
        ((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(23);
        ((SeekBar) activity.findViewById(R.id.seekBar2)).setProgress(30);
        // A ground other than the default blue, which is also the colour of the erasing paint.
        activity.findViewById(R.id.tosaveimage).setBackgroundColor(Color.GREEN);
        View editview = ((ViewGroup) activity.findViewById(R.id.viewlayout1)).getChildAt(0);
        // Down, move and up on one point make a single dab, with the brush centred 50 px above the
        // finger at (100, 100).
        editview.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 150));
        editview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 150));
        editview.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 150));

        Bitmap erased = save();
        assertEquals(Color.GREEN, erased.getPixel(100, 100));
        // (100, 135) is 35 px from the brush centre, beyond the 30 px radius, so it stays red.
        assertTrue(isRed(erased.getPixel(100, 135)));
        assertTrue(isRed(erased.getPixel(100, 150)));
        assertEquals(FaceWorkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The first Undo shows the snapshot taken as the stroke ended, the next the one before it.
        undo();
        erased = save();
        assertEquals(Color.GREEN, erased.getPixel(100, 100));
        assertTrue(isRed(erased.getPixel(100, 150)));
        undo();
        assertTrue(isRed(save().getPixel(100, 100)));

        // A third Undo still finds a saved state and shows no toast. Only the fourth, with the
        // history spent, shows Cannot Undo.
        undo();
        assertNull(ShadowToast.getTextOfLatestToast());
        undo();
        assertEquals("Cannot Undo", ShadowToast.getTextOfLatestToast());
    }

    View stroke(float x, float y) {
        View editview = ((ViewGroup) activity.findViewById(R.id.viewlayout1)).getChildAt(0);
        editview.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        editview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y));
        editview.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        return editview;
    }

    @Test
    public void pastSixtySixStrokesUndoStillStartsFromTheNewest() {
        ((SeekBar) activity.findViewById(R.id.seekBar2)).setProgress(30);
        activity.findViewById(R.id.tosaveimage).setBackgroundColor(Color.GREEN);
        // Strokes at (100, 150) erase around (100, 133), about 141 px from (200, 233). They build
        // a long undo history without touching the point checked below.
        for (int i = 0; i < 66; i++) {
            stroke(100, 150);
        }
        // The brush sits 17 px above the finger: this stroke erases around (200, 233).
        stroke(200, 250);
        assertEquals(Color.GREEN, save().getPixel(200, 233));
        undo();
        // The first Undo lands on the snapshot taken as the stroke ended, and the second on the
        // one before it, which is red there.
        undo();
        assertTrue(isRed(save().getPixel(200, 233)));

        // Once und1 is emptied, a fresh stroke and one Undo show that stroke's end snapshot, so
        // the history works again after running dry.
        while (!activity.und1.isEmpty()) {
            undo();
        }
        stroke(200, 250);
        undo();
        assertEquals(Color.GREEN, save().getPixel(200, 233));
    }

    @Test
    public void pickedColourShowsBehindThePhotoAndCancelKeepsIt() {
        activity.findViewById(R.id.forbackground).performClick();
        HSVColorPickerDialog picker = (HSVColorPickerDialog) ShadowDialog.getLatestDialog();
        float[] start = new float[3];
        Color.colorToHSV(0xFF4488CC, start);
        // The hue bar starts at 210, the hue of 0xFF4488CC.
        assertEquals(Math.round(start[0]), picker.hue.getProgress());
        picker.hue.setProgress(120);
        picker.saturation.setProgress(100);
        picker.value.setProgress(50);
        int green = Color.HSVToColor(new float[] {120, 1, 0.5f});
        assertEquals(green, ((ColorDrawable) picker.swatch.getBackground()).getColor());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dialog button clicks reach their listeners through a main-looper message, so the looper
        // is idled before the ground is read.
        shadowOf(Looper.getMainLooper()).idle();
        View background = activity.findViewById(R.id.tosaveimage);
        assertEquals(green, ((ColorDrawable) background.getBackground()).getColor());

        activity.findViewById(R.id.forbackground).performClick();
        picker = (HSVColorPickerDialog) ShadowDialog.getLatestDialog();
        picker.value.setProgress(100);
        // Cancel after moving the value bar must leave the ground at the colour OK chose.
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(green, ((ColorDrawable) background.getBackground()).getColor());
    }
}
