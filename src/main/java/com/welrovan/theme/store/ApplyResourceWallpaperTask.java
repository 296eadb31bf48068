/*
 * Decodes the drawable resource resId, scales it to the device's default wallpaper size and sets
 * it as the home wallpaper. On Android N and later it also sets it as the lock-screen wallpaper,
 * then records the size and announces the change.
 */
package com.welrovan.theme.store;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Build;
import android.view.WindowManager;

import com.welrovan.theme.store.util.WallpaperUtils;

class ApplyResourceWallpaperTask implements Runnable {
    final ThemeApplyActivity activity;
    final int resId;

    ApplyResourceWallpaperTask(ThemeApplyActivity activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);

        // A resource that fails to decode ends the task before any wallpaper or saved info is
        // touched.
        if (bitmap == null) {
            return;
        }

        PointF screenSize = WallpaperUtils.getDefaultWallpaperSize(activity.getResources(), (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
        bitmap = WallpaperUtils.scaleBitmap(bitmap, screenSize, null);

        WallpaperUtils.setSystemWallpaper(activity, bitmap, screenSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            WallpaperUtils.setWallpaperWithFlag(activity, bitmap, screenSize, WallpaperManager.FLAG_LOCK);
        }
        // An empty path is saved because a resource has no file behind it.
        WallpaperUtils.saveWallpaperInfo(activity, "", screenSize);
        WallpaperUtils.onWallpaperChanged(activity);
    }
}
