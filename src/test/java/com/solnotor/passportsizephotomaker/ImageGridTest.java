/*
 * Follows a blue 100×100 photo from FaceWorkActivity to a saved sheet. The make-sheet button must
 * start ImageGrid and finish itself, and the grid must show that same bitmap object in six cells.
 * The grid's save button must then write a JPEG into myfiles whose name, kept in Constants.toedit,
 * starts with PassPhoto.
 */
package com.solnotor.passportsizephotomaker;

import static com.solnotor.passportsizephotomaker.WorkActivityTest.bitmapOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import associates.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageGridTest {

    @Test
    public void finishedPhotoBecomesASheetOfSixSavedAsJpeg() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Constants.croppedimage = photo;
        FaceWorkActivity face = Robolectric.buildActivity(FaceWorkActivity.class).setup().get();
        assertSame(photo, bitmapOf((ImageView) face.findViewById(R.id.facephoto)));
        face.findViewById(R.id.makesheet).performClick();
        Intent next = shadowOf(face).getNextStartedActivity();
        assertEquals(ImageGrid.class.getName(), next.getComponent().getClassName());
        assertTrue(face.isFinishing());

        // Built from the intent FaceWorkActivity sent, as the platform would start it.
        ImageGrid grid = Robolectric.buildActivity(ImageGrid.class, next).setup().get();
        GridView cells = grid.findViewById(R.id.gridview);
        assertEquals(6, cells.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            assertSame(photo, bitmapOf((ImageView) cells.getAdapter().getView(i, null, cells)));
        }
        // Checked after the cells: once the grid is set up, the shared list is empty, yet its
        // adapter still counts six.
        assertTrue(Constants.forgrid.isEmpty());

        File folder = new File(Environment.getExternalStorageDirectory(), "myfiles");
        grid.findViewById(R.id.imgbtnDemo).performClick();
        assertTrue(grid.isFinishing());
        File sheet = new File(folder, Constants.toedit);
        assertTrue(sheet.getName().startsWith("PassPhoto"));
        Bitmap saved = BitmapFactory.decodeFile(sheet.getPath());
        // The point comes from the sixth cell's own position in the grid, so the saved sheet must
        // follow the on-screen layout. JPEG loss is why blue is tested within margins.
        int pixel = saved.getPixel(cells.getChildAt(5).getLeft() + 5, cells.getChildAt(5).getTop() + 75);
        assertTrue(Color.blue(pixel) > 220 && Color.red(pixel) < 40);
    }
}
