package com.p.launcher;

import android.content.Context;
import android.widget.FrameLayout;

/** Holds the icons of one page of cells. */
public class ShortcutAndWidgetContainer extends FrameLayout
{
    public ShortcutAndWidgetContainer(Context context)
    {
        super(context);
    }
}
