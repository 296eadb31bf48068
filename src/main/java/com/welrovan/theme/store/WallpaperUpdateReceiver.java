package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Reloads a category screen when the wallpaper list has arrived. */
class WallpaperUpdateReceiver extends BroadcastReceiver {
    final WallpaperEachCategoryActivity activity;

    WallpaperUpdateReceiver(WallpaperEachCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshWallpapers();
    }
}
