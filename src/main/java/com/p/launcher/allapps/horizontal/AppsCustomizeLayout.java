package com.p.launcher.allapps.horizontal;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The horizontal drawer's pane around its paged view. */
public class AppsCustomizeLayout extends FrameLayout
{
    public AppsCustomizeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** The drawer places the pane below its search bar; the pages keep clear of the navigation bar. */
    public void setInsets(Rect insets)
    {
        setPadding(0, 0, 0, insets.bottom);
    }
}
