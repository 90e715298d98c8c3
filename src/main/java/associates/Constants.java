/*
 * Holds process-wide static fields that the activities use to hand data to one another instead of
 * through intents. BackEraz fills forgrid and croppedimage, and ImageGrid drains forgrid and
 * stores the saved file name in toedit, which BackEraz reads back. The values last only as long as
 * the process.
 */
package associates;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;

public class Constants {

    public static int x, y;
    public static Bitmap croppedimage, previousBitmapForUndo;
    /**
     * File name under FolderName that ImageGrid writes and BackEraz.getbitmap opens.
     */
    public static String toedit;

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "contacts.db";
    public static int FrameNumber = 0;

    public static boolean don = false;
    public static String FolderName = "myfiles";              // folder under external storage
    public static String ImageName = null;                  // store current image name
    public static Bitmap Photo = null;                      // store current image
    public static Bitmap Frame = null;                      // store current frame
    public static int width = 0, height = 0;
    public static int offset = 0;
    public static int pointersize = 50;
    public static boolean galleryready = false;
    /**
     * Queue of bitmaps for the grid screen; it holds shared references rather than copies.
     */
    public static ArrayList<Bitmap> forgrid = new ArrayList<Bitmap>();
    public static boolean mygallery = false;
    public static int previousSeekbarValue = 0;
    public static int NumberofPhotos = 0;
    public static int pixelcolor = Color.rgb(248, 200, 159);
}
