/*
 * Runs a screen for decorating a canvas with movable text stickers. Tapping the add button builds
 * a Clipart from the typed text and appends it to the canvas layout. The new sticker becomes the
 * current target for the text-colour grid, and so does any sticker that is clicked later. The
 * background-colour grid recolours the canvas itself, and both grids use colorValues by position.
 * A tap on the bare canvas tells every child sticker to hide its controls, and a pager shows the
 * itemValues drawables.
 */
package com.playinfinity.love.locket.photo.frame.free;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.brinelin.features.image.free.Clipart;
import com.brinelin.features.image.free.GridViewBackgroundColorAdapter;
import com.brinelin.features.image.free.GridViewColorAdapter;
import com.brinelin.features.image.free.GridViewItemColorsAdapter;

public class MainWorkingActivity extends Activity {
    public static boolean touchEnable = true;
    RelativeLayout layBg;
    EditText edtText;
    Button btnAddText;
    GridView gvTextColor, gvBackgroundColor;
    ViewPager viewPager;
    Clipart currentClipart;
    /**
     * Both colour grids use this one array, so a tapped grid position is also the index of the
     * colour it applies; position 2 gives RED.
     */
    int[] colorValues = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    int[] itemValues = {R.drawable.item_red, R.drawable.item_green, R.drawable.item_blue};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_working);
        layBg = (RelativeLayout) findViewById(R.id.layBg);
        edtText = (EditText) findViewById(R.id.edtText);
        btnAddText = (Button) findViewById(R.id.btnAddText);
        gvTextColor = (GridView) findViewById(R.id.gvTextColor);
        gvBackgroundColor = (GridView) findViewById(R.id.gvBackgroundColor);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        btnAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The sticker captures its own reference in the click listener below, so clicking
                // an older sticker later makes that one current again.
                final Clipart clipart = new Clipart(MainWorkingActivity.this, edtText.getText().toString());
                clipart.touchEnable();
                clipart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        currentClipart = clipart;
                    }
                });
                layBg.addView(clipart);
                // A newly added sticker is current at once, so picking a text colour straight
                // after adding it recolours the new text.
                currentClipart = clipart;
            }
        });

        layBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Every child is cast to Clipart, so the canvas should only ever hold stickers
                // added by the button above.
                for (int i = 0; i < layBg.getChildCount(); i++) {
                    ((Clipart) layBg.getChildAt(i)).disableAll();
                }
            }
        });

        gvTextColor.setAdapter(new GridViewColorAdapter(this, colorValues));
        gvTextColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This stays null until the first sticker exists, so a text colour picked before
                // then has no effect.
                if (currentClipart != null) {
                    currentClipart.strokTypTxt.setTextColor(colorValues[position]);
                }
            }
        });

        gvBackgroundColor.setAdapter(new GridViewBackgroundColorAdapter(this, colorValues));
        gvBackgroundColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                layBg.setBackgroundColor(colorValues[position]);
            }
        });

        viewPager.setAdapter(new GridViewItemColorsAdapter(this, itemValues));
    }
}
