/*
 * Paints the whole view in the color of the palette entry at the current position, then paints the
 * next entry's color over it with alpha scaled by the scroll offset, so adjacent colors crossfade.
 * setColors supplies the palette, and setPositionAndOffset moves the fade and redraws.
 */
package com.garmedor.welcome.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.garmedor.welcome.ui.ColorEntry;

public class ColorStripView extends View {

    /**
     * Starts empty so onDraw draws nothing until a palette arrives.
     */
    ColorEntry[] colors = new ColorEntry[0];
    int position = 0;
    float offset = 0.0f;
    Paint paint = null;
    Rect bounds = new Rect();

    public ColorStripView(Context context) {
        super(context);
    }

    public ColorStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorStripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPositionAndOffset(int position, float offset) {
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is created on the first draw and reused afterwards.
        if (null == paint) {
            paint = new Paint();
        }
        if ((null == colors) || (colors.length == 0)) {
            // still nothing to draw...
        } else {
            getDrawingRect(bounds);
            // The base layer is always fully opaque, so the overlay below only blends toward the
            // next color.
            paint.setColor(colors[position].getColor());
            paint.setAlpha(255);
            canvas.drawRect(bounds, paint);

            // The last entry has no successor, so only the base color is drawn there.
            if (position != (colors.length - 1)) {
                paint.setColor(colors[position + 1].getColor());
                // The offset runs from 0 to 1, so 0.5 gives alpha (int) 127.5 = 127, an even mix
                // of the two colors.
                paint.setAlpha((int) (offset * 255.0f));
                canvas.drawRect(bounds, paint);
            }
        }
    }

    public void setColors(ColorEntry[] colors) {
        this.colors = colors;
    }
}
