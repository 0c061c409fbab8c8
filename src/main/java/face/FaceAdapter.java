/*
 * Each bind reloads the drawable for its position and, past AppConfig.freeItemLimit, stacks the
 * lock drawable over it in a LayerDrawable. Recycled ImageViews keep only their size and padding,
 * so no old image or lock carries over.
 */
package face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.calleno.avatarmakerpro.R;

import config.AppConfig;

/**
 * Grid adapter of the editor and sticker tabs: one cell per drawable. Cells past
 * AppConfig.freeItemLimit carry the lock, which notifyDataSetChanged removes once the
 * limit is raised.
 */
public class FaceAdapter extends BaseAdapter {
    private final Context context;
    private final int[] drawables;

    public FaceAdapter(Context context, int[] drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource id, boxed as an Integer.
        return drawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            cell = new ImageView(context);
            cell.setLayoutParams(new GridView.LayoutParams(size, size));
            // Padding is 4 raw pixels, unlike the cell size, which scales with density.
            cell.setPadding(4, 4, 4, 4);
        }
        Drawable item = context.getDrawable(drawables[position]);
        // With a limit of 10, positions 0 to 10 are free. A 28-item colour grid therefore shows 17
        // locked cells, and a 3-item grid none.
        cell.setImageDrawable(position > AppConfig.freeItemLimit
                ? new LayerDrawable(new Drawable[]{item, context.getDrawable(R.drawable.lock)}) : item);
        return cell;
    }
}
