/*
 * Checks that HLV_BaseAdapter, given two drawable ids, reports two rows, and that each row's
 * ivhorizontal_listitems image holds the same pixels as its resource.
 */
package associates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.solnotor.passportsizephotomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HLV_BaseAdapterTest {

    @Test
    public void showsOneDrawablePerRow() {
        Context context = RuntimeEnvironment.getApplication();
        int[] images = {R.drawable.cot1, R.drawable.btn_save};
        ListView list = new ListView(context);
        list.setAdapter(new HLV_BaseAdapter(context, 0, images));
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < images.length; i++) {
            // Passing null as convertView asks for a newly built row rather than a recycled one.
            ImageView row = list.getAdapter().getView(i, null, list).findViewById(R.id.ivhorizontal_listitems);
            // sameAs compares size, config and every pixel, so a scaled or recoloured image fails.
            assertTrue(BitmapFactory.decodeResource(context.getResources(), images[i])
                    .sameAs(((BitmapDrawable) row.getDrawable()).getBitmap()));
        }
    }
}
