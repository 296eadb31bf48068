/*
 * A plain FrameLayout built from inflated attributes; it adds no behaviour or children of its own.
 */
package com.p.launcher.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An open folder of icons. */
public class Folder extends FrameLayout
{
    public Folder(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
