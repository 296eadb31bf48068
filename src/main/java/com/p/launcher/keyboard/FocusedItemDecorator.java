/*
 * The focus listener, which must be set on item views for any tracking to happen, records the
 * focused view and redraws the list. onDraw paints a rounded rectangle beneath that view.
 */
package com.p.launcher.keyboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Draws a highlight behind the list item that has the keyboard focus. */
public class FocusedItemDecorator extends RecyclerView.ItemDecoration
{
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View mFocused;
    private final View.OnFocusChangeListener mFocusListener;

    public FocusedItemDecorator(final RecyclerView container)
    {
        mPaint.setColor(0x40FFFFFF);
        mFocusListener = (v, hasFocus) -> {
            // A lost focus clears the record only if it is the tracked view's, so a late loss from
            // another view keeps the new one.
            mFocused = hasFocus ? v : (mFocused == v ? null : mFocused);
            container.invalidate();
        };
    }

    public View.OnFocusChangeListener getFocusListener()
    {
        return mFocusListener;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        // Nothing is drawn once the view has left this list.
        if (mFocused != null && mFocused.getParent() == parent)
            c.drawRoundRect(mFocused.getLeft(), mFocused.getTop(), mFocused.getRight(), mFocused.getBottom(), 16, 16, mPaint);
    }
}
