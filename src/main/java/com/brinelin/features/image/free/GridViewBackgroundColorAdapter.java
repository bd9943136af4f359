/*
 * Feeds a grid of plain colour swatches, one cell per ARGB int in the given array, painted as the
 * background of the cell's image view. Recycled cells find that image view through a holder kept
 * in the view tag, so new and reused cells end in the same background update.
 */
package com.brinelin.features.image.free;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.playinfinity.love.locket.photo.frame.free.R;

public class GridViewBackgroundColorAdapter extends BaseAdapter {
    /**
     * Colour ints, one per cell; the array length is the item count.
     */
    private final int colorValues[];
    private Context mContext;

    public GridViewBackgroundColorAdapter(Context ca, int[] colorValues) {
        this.mContext = ca;
        this.colorValues = colorValues;
    }

    public int getCount() {
        return colorValues.length;
    }

    /**
     * No item object or stable id is exposed, so callers must map a position back to colorValues
     * themselves.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout params on the item's root are not applied.
            grid = inflater.inflate(R.layout.gv_color_items, null);
            ImageView imageView = (ImageView) grid
                    .findViewById(R.id.gridView_image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
            imageView.setBackgroundColor(colorValues[position]);

        } else {
            grid = convertView;
            holder = (ViewHolder) grid.getTag();

        }
        // A new holder has no view yet and gets one here, so both paths reach the same background
        // call.
        if (holder.imageView == null) {
            holder.imageView = (ImageView) grid
                    .findViewById(R.id.gridView_image);
        }
        try {
            holder.imageView.setBackgroundColor(colorValues[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        grid.setTag(holder);

        return grid;
    }

    private class ViewHolder {
        ImageView imageView;
    }

}
