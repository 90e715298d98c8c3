/*
 * Exercises WorkActivity, the composing screen, and supplies two helpers that other tests import:
 * bitmapOf and touch. The first test follows the whole flow: pick, crop, lay a dress over the
 * face, clear it, and save a JPEG for BackEraz. The second checks what a drag and a pinch do to
 * the face's image matrix.
 */
package com.solnotor.passportsizephotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import associates.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WorkActivityTest {

    static Bitmap bitmapOf(ImageView view) {
        // Throws if the view holds no drawable or one that is not a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void composesFaceAndDressAndSavesForErasing() {
        WorkActivity activity = Robolectric.buildActivity(WorkActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.mygalley).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Request codes tell the two results apart: 0 for the gallery pick, 3 for the crop that
        // follows.
        assertEquals(0, pick.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Feeding the pick back must start the crop on that same Uri. No image behind it is
        // needed, since the crop result is supplied by hand as well.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        assertEquals(3, crop.requestCode);

        Bitmap face = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.RED);
        // The cropped face arrives as a bitmap under the data extra.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", face));
        ImageView facephoto = activity.findViewById(R.id.fontphoto);
        assertTrue(face.sameAs(bitmapOf(facephoto)));

        activity.findViewById(R.id.Frames).performClick();
        GridView dresses = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        assertEquals(15, dresses.getAdapter().getCount());
        // Position 4 is the fifth of the 15 entries and must set cot5 as the dress.
        dresses.performItemClick(null, 4, 4);
        ImageView dress = activity.findViewById(R.id.imagephoto);
        assertTrue(BitmapFactory.decodeResource(activity.getResources(), R.drawable.cot5).sameAs(bitmapOf(dress)));
        ViewGroup layers = activity.findViewById(R.id.meralayout);
        // The dress sits at child index 1 of meralayout, and Clear puts the face back there.
        assertSame(dress, layers.getChildAt(1));
        activity.findViewById(R.id.Clear).performClick();
        assertSame(facephoto, layers.getChildAt(1));

        activity.findViewById(R.id.Gallery).performClick();
        // The save is expected within 700 ms of simulated time. The JPEG is then read from myfiles
        // under the name left in Constants.toedit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "myfiles"), Constants.toedit);
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertNotNull(jpeg);
        // (150, 150) is the centre of the 300 px red face, and JPEG loss is why red is tested
        // within margins.
        int pixel = jpeg.getPixel(150, 150);
        assertTrue(Color.red(pixel) > 220 && Color.green(pixel) < 40);
        assertEquals(BackEraz.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /** A touch event with one pointer per x, y pair. */
    static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x, y pairs, and an odd last value is dropped by the integer
        // division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time is 0 and event time is the current uptime. Meta state, button state, device
        // id, edge flags, source and flags are 0, and both precisions are 1.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, count, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragMovesAndPinchScalesAndRotatesTheLayer() {
        Constants.Photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        WorkActivity activity = Robolectric.buildActivity(WorkActivity.class).setup().get();
        ImageView face = activity.findViewById(R.id.fontphoto);
        face.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        face.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        face.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 30));
        float[] point = {0, 0};
        face.getImageMatrix().mapPoints(point);
        // Dragging from (10, 10) to (40, 30) moves the layer by (30, 20), so the image origin maps
        // there.
        assertEquals(30, point[0], 0.01);
        assertEquals(20, point[1], 0.01);

        // Fingers 100 px apart end 200 px apart and turned a quarter turn: twice the size, rotated
        // 90 degrees about their first midpoint (150, 100).
        face.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger's pointer index 1 is shifted into the action, as ACTION_POINTER_DOWN
        // requires.
        face.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100));
        face.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
        // After the earlier drag, (130, 80) sits at (160, 100), 10 px right of the pivot. Doubled
        // and turned a quarter, it ends 20 px below the pivot, at (150, 120).
        point = new float[] {130, 80};
        face.getImageMatrix().mapPoints(point);
        assertEquals(150, point[0], 0.01);
        assertEquals(120, point[1], 0.01);
    }
}
