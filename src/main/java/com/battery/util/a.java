package com.battery.util;

import android.content.Context;
import android.widget.Toast;

/** Toast helper. */
public class a
{
    public static Toast e(Context context, int resId, int duration)
    {
        return Toast.makeText(context, resId, duration);
    }
}
