/*
 * Loads the image file at imagePath, scales it to the default wallpaper size and sets it as the
 * home wallpaper, and also as the lock-screen wallpaper on Android N and later. It then saves the
 * path with the size and fires the change notice.
 */
package com.welrovan.theme.store;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Build;
import android.view.WindowManager;

import common.helper.base.BitmapUtils;

import com.welrovan.theme.store.util.WallpaperUtils;

class ApplyWallpaperFileTask implements Runnable {
    final ThemeApplyActivity activity;
    final String imagePath;

    ApplyWallpaperFileTask(ThemeApplyActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapUtils.loadBitmap(imagePath);

        // An unreadable or missing file leaves the current wallpaper and the saved info unchanged.
        if (bitmap == null) {
            return;
        }

        PointF screenSize = WallpaperUtils.getDefaultWallpaperSize(activity.getResources(), (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
        bitmap = WallpaperUtils.scaleBitmap(bitmap, screenSize, null);

        WallpaperUtils.setSystemWallpaper(activity, bitmap, screenSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            WallpaperUtils.setWallpaperWithFlag(activity, bitmap, screenSize, WallpaperManager.FLAG_LOCK);
        }
        // Unlike the resource task, the real source path is stored here.
        WallpaperUtils.saveWallpaperInfo(activity, imagePath, screenSize);
        WallpaperUtils.onWallpaperChanged(activity);

    }
}
