package com.p.launcher;

import android.graphics.Rect;

/** A view that places its parts clear of the system bars it is given. */
public interface Insettable
{
    void setInsets(Rect insets);
}
