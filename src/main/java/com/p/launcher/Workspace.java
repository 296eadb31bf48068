package com.p.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.p.launcher.dragndrop.DragOptions;

/** The home screen under the drawer. */
public class Workspace extends FrameLayout
{
    public Workspace(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public boolean isSwitchingState()
    {
        return false;
    }

    public void beginDragShared(View child, DragSource source, DragOptions options)
    {
    }
}
