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

    public void setInsets(Rect insets)
    {
    }
}
