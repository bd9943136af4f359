/*
 * Robolectric tests that drive the sticker editor through real clicks and synthetic touch events
 * and check the results on layout params, rotation, colours and pixels. Each test starts a fresh
 * activity in setUp. The helpers add stickers through the add button, send single touch events,
 * convert sp sizes and perform a quarter-turn rotation. Expected numbers come from how the drag
 * distance maps onto margins and sizes. For example, a 30-pixel drag on the scale handle adds 60
 * to the width and moves the left margin by -30.
 */
package com.playinfinity.love.locket.photo.frame.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinelin.features.image.free.Clipart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainWorkingActivityTest {
    /**
     * Sticker controls that the tests expect to be shown or hidden together.
     */
    private static final int[] HANDLES = {R.id.rotate, R.id.sacle, R.id.settings, R.id.del, R.id.image, R.id.seekBar};

    private MainWorkingActivity activity;
    private RelativeLayout layBg;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainWorkingActivity.class).setup().get();
        layBg = (RelativeLayout) activity.findViewById(R.id.layBg);
    }

    private Clipart addSticker(String text) {
        ((EditText) activity.findViewById(R.id.edtText)).setText(text);
        activity.findViewById(R.id.btnAddText).performClick();
        // Runs pending main-looper work so the new sticker has been laid out before its size or
        // position is read.
        shadowOf(Looper.getMainLooper()).idle();
        // addView appends, so the sticker just added is always the last child.
        return (Clipart) layBg.getChildAt(layBg.getChildCount() - 1);
    }

    private static void touch(View view, int action, float rawX, float rawY) {
        // The coordinates go in as the event's x and y. Because the event goes straight to the
        // view with no offset, they also act as its raw screen coordinates.
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Text sizes are compared in pixels, so sp values go through the activity's display metrics.
     */
    private float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }

    private static RelativeLayout.LayoutParams params(Clipart clipart) {
        return (RelativeLayout.LayoutParams) clipart.getLayoutParams();
    }

    // drags the rotate handle a quarter turn clockwise around the sticker's centre
    private void rotateBy90(Clipart clipart) {
        int[] location = new int[2];
        layBg.getLocationOnScreen(location);
        // The pivot is the sticker's centre in canvas coordinates, found from its margin plus half
        // its size.
        int pivx = params(clipart).leftMargin + clipart.getWidth() / 2;
        int pivy = params(clipart).topMargin + clipart.getHeight() / 2;
        View rotate = clipart.findViewById(R.id.rotate);
        // The drag starts 100 px right of the centre at angle 0 and ends 100 px below it. Because
        // screen y grows downward, that sweep is a clockwise 90 degrees.
        touch(rotate, MotionEvent.ACTION_DOWN, location[0] + pivx + 100, location[1] + pivy);
        touch(rotate, MotionEvent.ACTION_MOVE, location[0] + pivx, location[1] + pivy + 100);
    }

    private static void assertHandles(Clipart clipart, int visibility) {
        for (int id : HANDLES) {
            assertEquals(visibility, clipart.findViewById(id).getVisibility());
        }
    }

    @Test
    public void opensTheEditor() {
        assertTrue(layBg.isShown());
        assertTrue(activity.findViewById(R.id.edtText).isShown());
        assertTrue(activity.findViewById(R.id.btnAddText).isShown());
        for (int id : new int[]{R.id.gvTextColor, R.id.gvBackgroundColor}) {
            GridView grid = (GridView) activity.findViewById(id);
            // After layout, each colour grid has one child per colour, so six of them.
            assertEquals(activity.colorValues.length, grid.getChildCount());
        }
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(activity.itemValues.length, pager.getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addsOutlinedTextStickers() {
        Clipart first = addSticker("Love");
        Clipart second = addSticker("Forever");
        assertEquals(2, layBg.getChildCount());
        assertEquals("Love", first.strokTypTxt.getText().toString());
        assertEquals("Forever", second.strokTypTxt.getText().toString());
        // A new sticker starts with 50sp text in this green, with a black shadow.
        int green = Color.parseColor("#577d58");
        TextView text = second.strokTypTxt;
        assertEquals(sp(50), text.getTextSize(), 0.01f);
        assertEquals(green, text.getCurrentTextColor());
        assertEquals(Color.BLACK, text.getShadowColor());

        // With native graphics the text really draws to pixels. Exact green pixels can only come
        // from the fill pass and exact white ones from the filtered stroke pass, so the counts
        // show both passes ran.
        Bitmap bitmap = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(bitmap));
        int fill = 0, outline = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                if (pixel == green) fill++;
                if (pixel == Color.WHITE) outline++;
            }
        }
        assertTrue(fill > 0);
        assertTrue(outline > 0);
    }

    @Test
    public void seekBarSetsTextSizeAndSnapsToTheMinimum() {
        Clipart clipart = addSticker("Love");
        SeekBar seekBar = (SeekBar) clipart.findViewById(R.id.seekBar);
        // Progress is used directly as the text size in sp. A value below 20 is pushed back to 20,
        // so progress 10 reads back as 20.
        seekBar.setProgress(120);
        assertEquals(sp(120), clipart.strokTypTxt.getTextSize(), 0.01f);
        seekBar.setProgress(10);
        assertEquals(20, seekBar.getProgress());
        assertEquals(sp(20), clipart.strokTypTxt.getTextSize(), 0.01f);
    }

    @Test
    public void scaleHandleResizesAndRefusesSmallSizes() {
        Clipart clipart = addSticker("Love");
        int width = clipart.getWidth(), height = clipart.getHeight();
        View scale = clipart.findViewById(R.id.sacle);
        touch(scale, MotionEvent.ACTION_DOWN, 200, 200);
        // A 30 px drag to the right grows the width by twice that, to width + 60. The left margin
        // moves by -30, so the sticker grows evenly about its centre.
        touch(scale, MotionEvent.ACTION_MOVE, 230, 200);
        assertEquals(width + 60, params(clipart).width);
        assertEquals(-30, params(clipart).leftMargin);
        // This drag would shrink the width to about 150 px, which the handle refuses, so the width
        // and margin keep their earlier values.
        touch(scale, MotionEvent.ACTION_MOVE, 200 - (width - 150) / 2, 200);
        assertEquals(width + 60, params(clipart).width);
        assertEquals(-30, params(clipart).leftMargin);

        // x goes back to the start, so only the 40 px vertical drag counts: the height grows by 80
        // and the top margin moves by -40.
        touch(scale, MotionEvent.ACTION_MOVE, 200, 240);
        assertEquals(height + 80, params(clipart).height);
        assertEquals(-40, params(clipart).topMargin);
        // The same refusal applies when the height would drop to about 150 px.
        touch(scale, MotionEvent.ACTION_MOVE, 200, 200 - (height - 150) / 2);
        assertEquals(height + 80, params(clipart).height);
        assertEquals(-40, params(clipart).topMargin);
    }

    @Test
    public void rotateHandleRotatesByTheAngleSwept() {
        Clipart clipart = addSticker("Love");
        rotateBy90(clipart);
        assertEquals(90f, clipart.getRotation(), 0f);
    }

    @Test
    public void scaleHandleFollowsTheRotatedAxes() {
        Clipart clipart = addSticker("Love");
        int height = clipart.getHeight();
        rotateBy90(clipart);
        View scale = clipart.findViewById(R.id.sacle);
        touch(scale, MotionEvent.ACTION_DOWN, 200, 200);
        touch(scale, MotionEvent.ACTION_MOVE, 100, 200);
        // After the quarter turn, a 100 px horizontal drag acts on the sticker's own vertical
        // axis. The height grows by 200 and the top margin moves by -100.
        assertEquals(height + 200, params(clipart).height);
        assertEquals(-100, params(clipart).topMargin);
    }

    @Test
    public void dragMovesStickerWithinTheCanvasAndBringsItToFront() {
        Clipart first = addSticker("Love");
        addSticker("Forever");
        // Tapping the canvas first hides the second sticker's controls, so the visible controls
        // checked below can only come from touching the first sticker.
        layBg.performClick();
        touch(first, MotionEvent.ACTION_DOWN, 160, 78);
        // Touching down brings the sticker to the front, which moves it to the last child index of
        // the two.
        assertSame(first, layBg.getChildAt(1));
        assertHandles(first, View.VISIBLE);
        touch(first, MotionEvent.ACTION_MOVE, 200, 100);
        // The move is measured from the touch-down point. A shift of (40, 22) from a start of (0,
        // 0) gives margins of 40 and 22.
        assertEquals(40, params(first).leftMargin);
        assertEquals(22, params(first).topMargin);
        touch(first, MotionEvent.ACTION_MOVE, 160 + layBg.getWidth(), 78);
        // Each axis is checked on its own. An x that would put the sticker past the canvas width
        // keeps the old left margin of 40, while y back at 78 resets the top margin to 0.
        assertEquals(40, params(first).leftMargin);
        assertEquals(0, params(first).topMargin);
    }

    @Test
    public void deleteHandleRemovesOnlyThatSticker() {
        Clipart first = addSticker("Love");
        Clipart second = addSticker("Forever");
        first.findViewById(R.id.del).performClick();
        assertEquals(1, layBg.getChildCount());
        // Only the deleted sticker goes, and the remaining one moves to index 0.
        assertSame(second, layBg.getChildAt(0));
    }

    @Test
    public void tapOnEmptyCanvasHidesAllHandles() {
        Clipart first = addSticker("Love");
        Clipart second = addSticker("Forever");
        assertHandles(second, View.VISIBLE);
        // The bottom-left corner is away from both stickers, so the touches hit the bare canvas.
        // The down/up pair is turned into a click, which the looper idle then delivers.
        touch(layBg, MotionEvent.ACTION_DOWN, 5, layBg.getHeight() - 5);
        touch(layBg, MotionEvent.ACTION_UP, 5, layBg.getHeight() - 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertHandles(first, View.GONE);
        assertHandles(second, View.GONE);
    }

    @Test
    public void textColourGoesToTheStickerTouchedLast() {
        Clipart first = addSticker("Love");
        Clipart second = addSticker("Forever");
        // Touching the older sticker makes it current even though the second was added later. So
        // colour index 2, RED, goes to the first sticker only.
        touch(first, MotionEvent.ACTION_DOWN, 160, 78);
        touch(first, MotionEvent.ACTION_UP, 160, 78);
        GridView grid = (GridView) activity.findViewById(R.id.gvTextColor);
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        assertEquals(activity.colorValues[2], first.strokTypTxt.getCurrentTextColor());
        assertEquals(Color.parseColor("#577d58"), second.strokTypTxt.getCurrentTextColor());
    }

    @Test
    public void backgroundColourGoesToTheCanvas() {
        GridView grid = (GridView) activity.findViewById(R.id.gvBackgroundColor);
        // Index 4 is BLUE, which is applied as a ColorDrawable background on the canvas.
        grid.performItemClick(grid.getChildAt(4), 4, 0);
        assertEquals(activity.colorValues[4], ((ColorDrawable) layBg.getBackground()).getColor());
    }

    @Test
    public void pagerShowsItemsAndToastsTheTappedPage() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // Jumping without animation and idling lets the pager lay out its pages. The page is then
        // found by its drawable's colour, because child order need not follow page order.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        int blue = ((GradientDrawable) activity.getDrawable(R.drawable.item_blue)).getColor().getDefaultColor();
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView image = (ImageView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            if (((GradientDrawable) image.getDrawable()).getColor().getDefaultColor() == blue) {
                page = pager.getChildAt(i);
            }
        }
        page.performClick();
        assertEquals("Page 2 clicked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourGridsRecycleViewsWithTheNewColour() {
        for (int id : new int[]{R.id.gvTextColor, R.id.gvBackgroundColor}) {
            GridView grid = (GridView) activity.findViewById(id);
            View view = grid.getAdapter().getView(0, null, grid);
            // A recycled view comes back as the same object, rebound so its swatch shows the
            // colour at the new position, here index 3, YELLOW.
            assertSame(view, grid.getAdapter().getView(3, view, grid));
            ImageView swatch = (ImageView) view.findViewById(R.id.gridView_image);
            assertEquals(activity.colorValues[3], ((ColorDrawable) swatch.getBackground()).getColor());
        }
    }
}
