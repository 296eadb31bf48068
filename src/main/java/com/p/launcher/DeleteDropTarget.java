package com.p.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The drop target that removes a dragged item. */
public class DeleteDropTarget extends TextView
{
    public DeleteDropTarget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
