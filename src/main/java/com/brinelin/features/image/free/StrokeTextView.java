/*
 * Draws the text twice on every draw: first as a 6-pixel stroke that a SRC_IN colour filter paints
 * white, then as a normal fill in the view's own text colour on top. The result is text with a
 * white outline.
 */
package com.brinelin.features.image.free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class StrokeTextView extends TextView {
    private final PorterDuffColorFilter strokeFilter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // the outline first, in the stroke colour, then the text in its own colour over it
        TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColorFilter(strokeFilter);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        // Clearing the filter after the stroke pass lets the fill pass use the real text colour.
        // It also keeps later measuring or drawing with this shared paint from coming out white.
        paint.setColorFilter(null);
        super.onDraw(canvas);
    }
}
