package com.welrovan.theme.store.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.welrovan.plauncher.R;

/** Shown in a wallpaper cell until its picture is there. */
public class PlaceholderDrawable extends ColorDrawable {
    public PlaceholderDrawable(Context context) {
        super(context.getResources().getColor(R.color.wallpaper_placeholder));
    }
}
