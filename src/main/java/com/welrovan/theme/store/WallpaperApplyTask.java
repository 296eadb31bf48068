/*
 * Decodes an image path, scales it to the screen's default wallpaper size and sets it as the
 * system wallpaper, then saves the path and size and announces the change, all in doInBackground.
 * onPostExecute then calls applyFinished on the UI thread, even when the bitmap could not be
 * loaded.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.util.WallpaperUtils;

import common.helper.base.BitmapUtils;

/** Sets the image file given to execute as the system wallpaper, then ends MineThemeView's apply. */
class WallpaperApplyTask extends AsyncTask<String, Void, Void> {
    final MineThemeView view;

    WallpaperApplyTask(MineThemeView view) {
        this.view = view;
    }

    @Override
    protected Void doInBackground(String... paths) {
        Context context = view.mContext;
        // Only the first path is used; a null bitmap skips every step.
        Bitmap bitmap = BitmapUtils.loadBitmap(paths[0]);
        if (bitmap != null) {
            PointF size = WallpaperUtils.getDefaultWallpaperSize(context.getResources(),
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            WallpaperUtils.setSystemWallpaper(context, WallpaperUtils.scaleBitmap(bitmap, size, null), size);
            WallpaperUtils.saveWallpaperInfo(context, paths[0], size);
            WallpaperUtils.onWallpaperChanged(context);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        view.applyFinished();
    }
}
