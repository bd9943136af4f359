/*
 * Supplies ViewPager pages, one per array entry, each a vertical LinearLayout wrapping an
 * ImageView that shows that entry as a drawable resource. The layout added to the container is
 * also the key object returned, so isViewFromObject compares by identity and destroyItem removes
 * that same layout. Tapping a page shows a toast with its position.
 */
package com.brinelin.features.image.free;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class GridViewItemColorsAdapter extends PagerAdapter {
//--- inicializar varaibles ---------------------------------

    // Declare Variables
    Context mContext;
    /**
     * Each value goes to setImageResource, so it must be a drawable resource id rather than a
     * colour.
     */
    int[] colors;

    public GridViewItemColorsAdapter(Context c, int[] colorValue) {
        mContext = c;
        this.colors = colorValue;
    }

    //---devuelve el numero de vistas disponibles -----
    @Override
    public int getCount() {

        return colors.length;
    }


    //---crea las vistas para el pager ---------------------------
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // A new ImageView and wrapper are built for every page, with no reuse between pages.
        ImageView foto = new ImageView(mContext);
        foto.setImageResource(colors[position]);

        ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        foto.setLayoutParams(imageParams);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        //agrega la foto a la vista
        layout.addView(foto);
        if (container == null) {
            throw new IllegalArgumentException("container must be a ViewGroup");
        }
        //---provoca el evento cuando se presiona la imagen--------
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // position is captured by the listener, so each page reports its own index.
                Toast toast = Toast.makeText(mContext, "Page " + position + " clicked", Toast.LENGTH_LONG);
                toast.show();
            }
        });

        // The pager expects instantiateItem to add the page itself; the returned layout then
        // identifies it.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {

        // view is the layout returned by instantiateItem, so the cast holds.
        collection.removeView((LinearLayout) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Identity is enough because each page view doubles as its own key.
        return view == object;
    }
}
