/*
 * Walks the saved-photo gallery. Two PNGs, solid red and solid green, go into myfiles, and
 * ShowActivity must list both. Tapping cell 1 must open MyGallery on that file through
 * Constants.ImageName, and Share must offer the file in a chooser as an ACTION_SEND stream. Delete
 * asks first: declining keeps the file, while confirming removes only that file and finishes both
 * screens.
 */
package com.solnotor.passportsizephotomaker;

import static com.solnotor.passportsizephotomaker.WorkActivityTest.bitmapOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import associates.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {

    @Test
    public void gridOpensAPhotoThatCanBeSharedAndDeleted() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "myfiles");
        folder.mkdirs();
        for (int colour : new int[] {Color.RED, Color.GREEN}) {
            Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colour);
            // Each file is named by its colour int, so Color.RED becomes -65536.png, and a pixel
            // read back from a cell leads to its file.
            try (FileOutputStream out = new FileOutputStream(new File(folder, colour + ".png"))) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
        GridView grid = show.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        int other = bitmapOf((ImageView) grid.getAdapter().getView(0, null, grid)).getPixel(30, 30);
        int tapped = bitmapOf((ImageView) grid.getAdapter().getView(1, null, grid)).getPixel(30, 30);
        // The listing order is not fixed here. Comparing sets accepts either order, and tapped is
        // whichever colour sits in cell 1.
        assertEquals(Set.of(Color.RED, Color.GREEN), Set.of(other, tapped));
        File tappedFile = new File(folder, tapped + ".png");

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(show).getNextStartedActivity();
        assertEquals(MyGallery.class.getName(), open.getComponent().getClassName());
        // ImageName holds the full path of the tapped file, the one MyGallery then shows.
        assertEquals(tappedFile.getPath(), Constants.ImageName);
        MyGallery gallery = Robolectric.buildActivity(MyGallery.class, open).setup().get();
        assertEquals(tapped, bitmapOf((ImageView) gallery.findViewById(R.id.imageview)).getPixel(30, 30));

        gallery.findViewById(R.id.Share).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(tappedFile), share.getParcelableExtra(Intent.EXTRA_STREAM));

        gallery.findViewById(R.id.Delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Button clicks reach the dialog's listener through the main looper, so it is idled before
        // the file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tappedFile.exists());
        assertFalse(gallery.isFinishing());

        gallery.findViewById(R.id.Delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tappedFile.exists());
        // Only the tapped file goes; the other stays, and both the viewer and the grid behind it
        // finish.
        assertTrue(new File(folder, other + ".png").exists());
        assertTrue(gallery.isFinishing());
        assertTrue(show.isFinishing());
    }
}
