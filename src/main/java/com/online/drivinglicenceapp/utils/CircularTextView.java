/*
 * Draws a filled disc and an optional ring behind the normal TextView text, both centred in the
 * view and sized by its shorter side. The setters convert and store the width or colour and call
 * invalidate, so onDraw repaints with the new values. Both colours start transparent and the width
 * at 0, so nothing extra shows until they are set.
 */
package com.online.drivinglicenceapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn on a filled circle with a stroke ring.
 */
public class CircularTextView extends TextView {

    private float strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private int solidColor = Color.TRANSPARENT;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shorter side sets the size: a 100x60 view gets radius 30, centred at (50, 30).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(solidColor);
        // The fill shrinks by the full stroke width so it sits inside the ring: radius 30 with a 4
        // px stroke fills to 26.
        canvas.drawCircle(cx, cy, radius - strokeWidth, paint);

        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            // A stroke is centred on its path, so a radius of 30 - 2 = 28 makes the ring span 26
            // to 30 and stay inside the view.
            canvas.drawCircle(cx, cy, radius - strokeWidth / 2f, paint);
        }
        // Called last so the text is drawn on top of the disc and ring.
        super.onDraw(canvas);
    }

    /** Stroke width in dp. */
    public void setStrokeWidth(int dp) {
        // Converted to pixels: 2 dp at density 3.0 gives 6 px.
        strokeWidth = dp * getContext().getResources().getDisplayMetrics().density;
        invalidate();
    }

    /** Colour as "#RRGGBB" or "#AARRGGBB". */
    public void setStrokeColor(String color) {
        // Color.parseColor throws IllegalArgumentException for an unknown string, and in that case
        // the old colour is kept.
        strokeColor = Color.parseColor(color);
        invalidate();
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
        invalidate();
    }
}
