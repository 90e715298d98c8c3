/*
 * Builds each of five screens with no active network, then again with the network Robolectric
 * reports by default. It checks that each screen's ad container is VISIBLE when online and GONE
 * when offline.
 */
package com.solnotor.passportsizephotomaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import associates.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void bannerShowsOnlyWhenANetworkIsUp() {
        // The Constants fields are static and shared by every screen, so they are set once before
        // the ten builds.
        Constants.Photo = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Constants.toedit = "none.jpg";
        Constants.ImageName = "none.jpg";
        Constants.NumberofPhotos = 0;
        Map<Class<? extends Activity>, Integer> banners = Map.of(WorkActivity.class, R.id.addlayout1,
                BackEraz.class, R.id.addlayout111, ImageGrid.class, R.id.addlayoutm,
                ShowActivity.class, R.id.addlayoutgallery, MyGallery.class, R.id.addgallery);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The default network is kept first so the online pass can put it back after the offline
        // pass cleared it.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        for (boolean online : new boolean[] {false, true}) {
            shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
            for (Map.Entry<Class<? extends Activity>, Integer> banner : banners.entrySet()) {
                Activity screen = Robolectric.buildActivity(banner.getKey()).setup().get();
                // The message names the screen and the mode, so a failure shows which of the ten
                // cases broke.
                assertEquals(banner.getKey().getSimpleName() + (online ? " online" : " offline"),
                        online ? View.VISIBLE : View.GONE, screen.findViewById(banner.getValue()).getVisibility());
            }
        }
    }
}
