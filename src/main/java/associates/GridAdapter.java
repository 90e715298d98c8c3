/*
 * Backs a GridView with a list of bitmaps. The count follows the list's size, and getView builds
 * each cell as an ImageView that fills the column width at 150 px high. The list is kept by
 * reference, so each call reads what it holds at that moment.
 */
package associates;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows one bitmap per grid cell from the images list, whole and centred.
 */
public class GridAdapter extends BaseAdapter {

    Context context;
    ArrayList<Bitmap> images;

    public GridAdapter(Context context, ArrayList<Bitmap> images)
    {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position)
    {
        // The position itself serves as the item, the same value getItemId returns.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView img = new ImageView(context);
        img.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 150));
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setImageBitmap(images.get(position));
        return img;
    }
}
