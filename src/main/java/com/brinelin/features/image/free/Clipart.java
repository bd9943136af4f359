/*
 * Builds a movable text sticker that places itself in a RelativeLayout parent through its margins.
 * It inflates a layout holding a stroked text, a ring image, a size slider, and rotate, scale,
 * settings and delete handles. Dragging the body moves it by rewriting its left and top margins,
 * the scale handle resizes it about its centre, the rotate handle turns it about its centre, and
 * delete detaches it from the parent. The handlers share basex, basey and the layoutParams field,
 * and each sets them on ACTION_DOWN before reading them on ACTION_MOVE. While freeze is true the
 * handlers skip their work, and the body is only draggable after touchEnable has been called.
 */
package com.brinelin.features.image.free;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.playinfinity.love.locket.photo.frame.free.MainWorkingActivity;
import com.playinfinity.love.locket.photo.frame.free.R;

public class Clipart extends RelativeLayout {
    public LayoutInflater mInflater;
    public ImageButton btn_rotate, btn_scale, btn_settings, btn_delete;
    SeekBar sb;
    RelativeLayout clip;
    public ImageView imgring;
    public StrokeTextView strokTypTxt;
    RelativeLayout.LayoutParams layoutParams;
    public RelativeLayout layGroup;
    RelativeLayout layBg;
    /**
     * When true, the move, scale, rotate and delete handlers skip their work, though the scale and
     * rotate listeners still report the event as consumed.
     */
    boolean freeze = false;
    /**
     * Scratch state for one gesture: basex and basey hold a raw touch point when scaling, a
     * pivot-relative vector when rotating, and a finger-to-margin offset when dragging.
     */
    int basex, basey, basew, baseh, margl, margt, pivx, pivy, index, imageIndex;
    float startDegree;
    int pos, height;
    Context cntx;
    /**
     * Smallest text size the slider may set; lower progress values are pushed back up to it.
     */
    int min;

    public Clipart(final Context context, String strClipart) {
        super(context);
        cntx = context;
        this.layGroup = this;
        basex = 0;
        basey = 0;
        pivx = 0;
        pivy = 0;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.clipart, this, true);
        btn_rotate = (ImageButton) this.findViewById(R.id.rotate);
        btn_scale = (ImageButton) this.findViewById(R.id.sacle);
        btn_settings = (ImageButton) this.findViewById(R.id.settings);
        btn_delete = (ImageButton) this.findViewById(R.id.del);
        imgring = (ImageView) this.findViewById(R.id.image);
        strokTypTxt = (StrokeTextView) this.findViewById(R.id.clipart);
        strokTypTxt.setGravity(Gravity.CENTER);
        strokTypTxt.setText(strClipart);
        strokTypTxt.setTextSize(50);
        strokTypTxt.setTextColor(Color.parseColor("#577d58"));
        strokTypTxt.setShadowLayer(3.5f, 3, 3, Color.parseColor("#000000"));
        sb = (SeekBar) this.findViewById(R.id.seekBar);
        // Progress is used directly as the text size, so 50 matches the size set above and the
        // slider spans sizes from min up to 200.
        sb.setProgress(50);
        sb.setMax(200);
        min = 20;
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Resetting the progress calls this listener again with min, which then applies
                // that size.
                if (progress < min) {
                    seekBar.setProgress(min);
                } else
                    strokTypTxt.setTextSize(progress);
            }
        });
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int deviceWidth = displayMetrics.widthPixels;
        int deviceHeight = displayMetrics.heightPixels;

        // Starts as wide as the screen and a third of its height; later gestures replace these
        // sizes.
        layoutParams = new RelativeLayout.LayoutParams(deviceWidth, deviceHeight / 3);
        layGroup.setLayoutParams(layoutParams);

        btn_scale.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the scale handle reveals the size slider, even while frozen.
                sb.setVisibility(VISIBLE);
                boolean ret = false;

                if (!freeze) {
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();

                    layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            // Each move is measured against this starting finger position, size
                            // and margins, not against the previous move.
                            basex = rawX;
                            basey = rawY;
                            basew = layGroup.getWidth();
                            baseh = layGroup.getHeight();

                            margl = layoutParams.leftMargin;
                            margt = layoutParams.topMargin;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            float angle = (float) Math.toDegrees(Math.atan2(rawY - basey, rawX - basex));
                            if (angle < 0) {
                                angle += 360; //angle should be in range 0-360
                            }

                            // project the drag offset onto the view's rotated axes
                            rawX = rawX - basex;
                            rawY = rawY - basey;
                            double length = Math.sqrt(rawX * rawX + rawY * rawY);
                            // Subtracting the view's rotation expresses the drag in the view's own
                            // axes. Example: rotation 90 and a drag straight down by 40 px give
                            // angle 90 and local angle 0, so rawX is 40, rawY is 0, and the width
                            // grows.
                            rawX = (int) (length * Math.cos(Math.toRadians(angle - layGroup.getRotation())));
                            rawY = (int) (length * Math.sin(Math.toRadians(angle - layGroup.getRotation())));


                            // Each side grows by the projected offset and the margin moves back by
                            // the same amount, so the centre stays put. Example: basew 300 and
                            // rawX 50 give width 400 and leftMargin margl - 50, leaving the centre
                            // at margl + 150.
                            int newWidth = basew + rawX * 2;
                            int newHeight = baseh + rawY * 2;

                            // Each axis ignores sizes of 150 px or less, and its margin only moves
                            // along with an accepted size.
                            if (newWidth > 150) {
                                layoutParams.width = newWidth;
                                layoutParams.leftMargin = margl - rawX;
                            }
                            if (newHeight > 150) {
                                layoutParams.height = newHeight;
                                layoutParams.topMargin = margt - rawY;
                            }
                            layGroup.setLayoutParams(layoutParams);
                            layGroup.performLongClick();
                            break;
                    }
                    // Returning true on ACTION_DOWN is what keeps the handle receiving the rest of
                    // the gesture.
                    ret = true;
                } else
                    ret = freeze;
                return ret;
            }
        });

        btn_rotate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret = false;
                if (!freeze) {
                    layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
                    // The parent must be an attached RelativeLayout, since its screen position
                    // sets the frame for the rotation math.
                    layBg = (RelativeLayout) getParent();


                    int[] location = new int[2];
                    layBg.getLocationOnScreen(location);
                    // Converts the touch to the parent's coordinates, the same frame the margins
                    // use.
                    int x1 = (int) event.getRawX() - location[0];
                    int y1 = (int) event.getRawY() - location[1];

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            startDegree = layGroup.getRotation();
                            int x = layoutParams.leftMargin;
                            int y = layoutParams.topMargin;

                            // Margins plus half the size give the unrotated centre, which is also
                            // the default pivot of setRotation.
                            pivx = x + (getWidth() / 2);
                            pivy = y + (getHeight() / 2);
                            basex = x1 - pivx;
                            // The y term is flipped so that upward is positive, as the atan2
                            // angles below assume.
                            basey = pivy - y1;

                            break;

                        case MotionEvent.ACTION_MOVE:
                            // In the flipped axes, the start angle minus the current angle is the
                            // clockwise turn since ACTION_DOWN, the same sense as setRotation; the
                            // int cast drops fractions of a degree. Example: a start vector (100,
                            // 0) is at 0 degrees and a finger straight below the pivot is at -90,
                            // so angle is 90 and the view turns a quarter clockwise.
                            float angle = (int) (Math.toDegrees(Math.atan2(basey, basex)) - Math.toDegrees(Math.atan2(pivy - y1, x1 - pivx)));
                            if (angle < 0) {
                                angle += 360; //angle should be in range 0-360
                            }

                            // Adds the turn to the rotation held at ACTION_DOWN and wraps it, e.g.
                            // 300 plus 90 gives 30.
                            angle = (startDegree + angle) % 360;
                            layGroup.setRotation(angle);
                            break;
                    }
                    ret = true;
                } else
                    ret = freeze;
                return ret;
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!freeze) {

                    // The parent gets its click handling before this view is removed from it.
                    layBg = (RelativeLayout) getParent();
                    layBg.performClick();
                    layBg.removeView(layGroup);
                }
            }
        });

    }

    public void touchEnable() {
        // Each call replaces any earlier touch listener on the body.
        setOnTouchListener(new View.OnTouchListener() {

            // This detector is fed only ACTION_DOWN events below, and its double-tap callback does
            // nothing.
            final GestureDetector gestureDetector = new GestureDetector(cntx, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }
            });

            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every touch on the body shows the handles and slider again.
                visibleAll();
                if (!freeze) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            gestureDetector.onTouchEvent(event);

                            // Raises this sticker above its siblings and fires its click handling
                            // before the drag begins.
                            layGroup.bringToFront();
                            layGroup.performClick();
                            // Offset from the finger to the top-left margin, so the same grip
                            // point follows the finger. This relies on layoutParams already
                            // holding this view's params, as set in the constructor or by a
                            // handle.
                            basex = (int) (event.getRawX() - layoutParams.leftMargin);
                            basey = (int) (event.getRawY() - layoutParams.topMargin);

                            break;

                        case MotionEvent.ACTION_MOVE:
                            int rawX = (int) event.getRawX();
                            int rawY = (int) event.getRawY();



                            layBg = (RelativeLayout) getParent();

                            // A new left margin is accepted only between minus two thirds of the
                            // width and the parent width minus one third, so at least a third of
                            // the view stays inside the parent. Example: width 300 in a 1080 px
                            // parent accepts -199 to 979.
                            if (rawX - basex > -(layGroup.getWidth() * 2 / 3) && rawX - basex < layBg.getWidth() - (layGroup.getWidth() / 3)) {
                                layoutParams.leftMargin = rawX - basex;
                            }

                            // Same bound vertically, using the heights.
                            if (rawY - basey > -(layGroup.getHeight() * 2 / 3) && rawY - basey < layBg.getHeight() - (layGroup.getHeight() / 3)) {
                                layoutParams.topMargin = rawY - basey;
                            }
                            // Large negative right and bottom margins keep RelativeLayout from
                            // shrinking the fixed size as the view nears those edges.
                            layoutParams.rightMargin = -9999999;
                            layoutParams.bottomMargin = -9999999;

                            layGroup.setLayoutParams(layoutParams);
                            break;
                    }
                } else
                    MainWorkingActivity.touchEnable = false;
                return true;
            }
        });
    }

    /**
     * Hides the handles, ring and slider; visibleAll restores the same set.
     */
    public void disableAll() {
        btn_rotate.setVisibility(GONE);
        btn_scale.setVisibility(GONE);
        sb.setVisibility(GONE);
        btn_settings.setVisibility(GONE);
        imgring.setVisibility(GONE);
        btn_delete.setVisibility(GONE);
    }

    public void visibleAll() {
        btn_rotate.setVisibility(VISIBLE);
        btn_scale.setVisibility(VISIBLE);
        imgring.setVisibility(VISIBLE);
        btn_delete.setVisibility(VISIBLE);
        sb.setVisibility(VISIBLE);
        btn_settings.setVisibility(VISIBLE);
    }
}
