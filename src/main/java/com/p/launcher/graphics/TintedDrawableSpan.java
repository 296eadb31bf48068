/*
 * getSize sets the drawable's bounds to a square of the paint's text size before the base class
 * reads them for the width. draw tints the drawable with the paint colour just before painting it.
 */
package com.p.launcher.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/** A drawable in text, sized to the text and tinted with its colour (the hint's, in a hint). */
public class TintedDrawableSpan extends DynamicDrawableSpan
{
    private final Drawable mDrawable;

    public TintedDrawableSpan(Context context, int resourceId)
    {
        super(ALIGN_BOTTOM);
        // Mutated so these bounds and this tint stay on this copy and not on other users of the
        // same resource.
        mDrawable = context.getDrawable(resourceId).mutate();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
    {
        int size = (int) paint.getTextSize();
        mDrawable.setBounds(0, 0, size, size);
        return super.getSize(paint, text, start, end, fm);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        // SRC_IN keeps the drawable's shape and replaces its colours with the paint's colour.
        mDrawable.setColorFilter(paint.getColor(), PorterDuff.Mode.SRC_IN);
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }

    @Override
    public Drawable getDrawable()
    {
        return mDrawable;
    }
}
