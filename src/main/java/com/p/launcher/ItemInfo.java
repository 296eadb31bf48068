package com.p.launcher;

import android.content.ComponentName;
import android.content.Intent;

/** An item the launcher shows: its title and the intent that starts it. */
public class ItemInfo
{
    public CharSequence title;
    public Intent intent;

    public ComponentName getTargetComponent()
    {
        return intent == null ? null : intent.getComponent();
    }
}
