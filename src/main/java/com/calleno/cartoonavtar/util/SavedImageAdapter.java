/*
 * Lists the save folder once, when constructed, and binds each file to a square thumbnail cell.
 * Files saved later appear only in a new adapter, or after items is changed and
 * notifyDataSetChanged is called.
 */
package com.calleno.cartoonavtar.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.calleno.avatarmakerpro.R;
import com.calleno.cartoonavtar.SaveActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The saved pictures grid: one thumbnail per file in the folder that SaveActivity saves to.
 */
public class SavedImageAdapter extends BaseAdapter {
    private final Context context;
    public ArrayList<File> items = new ArrayList<>();

    public SavedImageAdapter(Context context) {
        this.context = context;
        File[] saved = new File(SaveActivity.getStorageDir(context.getString(R.string.app_name))).listFiles();
        // No listing when the folder couldn't be made; the grid is then empty.
        if (saved != null) {
            // listFiles gives no guaranteed order, so the grid order can differ from the save
            // order.
            items.addAll(Arrays.asList(saved));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            int size = (int) (100 * context.getResources().getDisplayMetrics().density);
            cell = new ImageView(context);
            cell.setLayoutParams(new GridView.LayoutParams(size, size));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Decodes from disk on every bind, on the UI thread. A 1000×800 file gets sample size 8
        // and loads as 125×100. A file that cannot be decoded gives null, which clears the cell.
        cell.setImageBitmap(BitmapUtils.decodeSampledBitmap(items.get(position).getPath(), 100, 100));
        return cell;
    }
}
