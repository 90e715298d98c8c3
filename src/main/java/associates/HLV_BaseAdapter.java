/*
 * Adapter that shows a fixed array of drawable resource ids as square thumbnails, one per
 * position. getItem and getItemId both return the position itself, so callers map a click back to
 * the array by index.
 */
package associates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnotor.passportsizephotomaker.R;

public class HLV_BaseAdapter extends BaseAdapter {

    Context context;
    int result, horizontal_LV_images[];

    public HLV_BaseAdapter(Context context, int resources, int[] images)
    {
        this.result = resources;
        this.context = context;
        this.horizontal_LV_images = images;
    }

    @Override
    public int getCount() {
        // Length of the array given to the constructor; a null array throws here.
        return horizontal_LV_images.length;
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh row is inflated for every position, and neither convertView nor the Holder is
        // kept between calls.
        Holder holder = new Holder();
        final View rowView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.horizontal_listview_adapter, null);

        holder.img = (ImageView) rowView.findViewById(R.id.ivhorizontal_listitems);
       	// Fixes each thumbnail at 200 by 200 pixels, whatever the resource size, and scales the
       	// image to fit inside.
       	holder.img.setLayoutParams(new RelativeLayout.LayoutParams(200, 200));
		holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		System.gc();
        holder.img.setImageResource(horizontal_LV_images[position]);
        return rowView;
    }

    public class Holder
    {
        ImageView img;
    }
}
