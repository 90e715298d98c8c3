/*
 * Finds entry points by asking the package manager for this package's MAIN/LAUNCHER activities, so
 * the run follows the manifest rather than a fixed list. Each one is built to resumed state, its
 * main looper is drained, and its decor view is drawn into a bitmap the size of the window.
 */
package com.solnotor.passportsizephotomaker;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app under Robolectric as a launcher would: each activity that the manifest marks
 * MAIN/LAUNCHER, then saves what its window shows as target/NAME.png. Run by the README's start
 * command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(launcher, 0);
        // Fails at once if the manifest declares no launcher activity, rather than passing with
        // nothing started.
        assertFalse(entries.isEmpty());
        for (ResolveInfo entry : entries) {
            Activity activity = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View window = activity.getWindow().getDecorView();
            // createBitmap throws on a zero width or height, so the window must have been laid out
            // by setup.
            Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(shot));
            // The path is relative to the working directory. FileOutputStream fails if target does
            // not exist there, and each run overwrites the previous shot.
            File png = new File("target", activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + entry.activityInfo.name + ": " + png.getAbsolutePath());
        }
    }
}
