package com.p.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * The launcher's root: lays out under the system bars and hands their insets to its Insettable children,
 * and holds the view of a running drag.
 */
public class DragLayer extends FrameLayout
{
    private final Rect mInsets = new Rect();

    public DragLayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets)
    {
        mInsets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i) instanceof Insettable) ((Insettable) getChildAt(i)).setInsets(mInsets);
        requestLayout();
        return insets;
    }

    public Rect getInsets()
    {
        return mInsets;
    }

    /** While a drag runs, the touches go to the drag controller rather than to the views under them. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return Launcher.getLauncher(getContext()).getDragController().onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return Launcher.getLauncher(getContext()).getDragController().onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    /** Whether the touch falls on the view. */
    public boolean isEventOverView(View view, MotionEvent ev)
    {
        Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
        offsetDescendantRectToMyCoords(view, r);
        return r.contains((int) ev.getX(), (int) ev.getY());
    }
}
