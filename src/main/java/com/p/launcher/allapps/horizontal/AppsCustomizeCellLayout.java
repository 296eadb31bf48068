package com.p.launcher.allapps.horizontal;

import android.content.Context;
import android.widget.FrameLayout;

import com.p.launcher.ShortcutAndWidgetContainer;

/** One page of the horizontal drawer. */
public class AppsCustomizeCellLayout extends FrameLayout
{
    private final ShortcutAndWidgetContainer mShortcutsAndWidgets;

    public AppsCustomizeCellLayout(Context context)
    {
        super(context);
        mShortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        addView(mShortcutsAndWidgets);
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets()
    {
        return mShortcutsAndWidgets;
    }
}
