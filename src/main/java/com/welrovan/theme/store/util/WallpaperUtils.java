package com.welrovan.theme.store.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.WindowManager;

import c.i.g.PrefUtil;

import java.io.IOException;

/** Sets wallpapers through Android's WallpaperManager and records them in the one preferences store. */
public class WallpaperUtils {

    /** Records the size just suggested to WallpaperManager. */
    public static void onDimensionsSuggested(Context context) {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        PrefUtil.prefs(context).edit().putInt("wallpaper_width", wm.getDesiredMinimumWidth())
                .putInt("wallpaper_height", wm.getDesiredMinimumHeight()).apply();
    }

    /** type is WallpaperManager's flag: 1 home, 2 lock screen, 3 both. */
    public static void setWallpaper(Context context, Bitmap bitmap, PointF size, int type) {
        setWallpaperWithFlag(context, bitmap, size, type);
    }

    /** A scrolling wallpaper: twice the screen's short side wide, its long side high. */
    public static PointF getDefaultWallpaperSize(Resources res, WindowManager windowManager) {
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return new PointF(2 * Math.min(size.x, size.y), Math.max(size.x, size.y));
    }

    /** Scales the bitmap (or its crop, when given) to cover size, keeping its proportions. */
    public static Bitmap scaleBitmap(Bitmap bitmap, PointF size, Rect crop) {
        if (crop != null) {
            bitmap = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        }
        float scale = Math.max(size.x / bitmap.getWidth(), size.y / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    public static void setSystemWallpaper(Context context, Bitmap bitmap, PointF size) {
        WallpaperManager.getInstance(context).suggestDesiredDimensions((int) size.x, (int) size.y);
        onDimensionsSuggested(context);
        setWallpaperWithFlag(context, bitmap, size, WallpaperManager.FLAG_SYSTEM);
    }

    public static void setWallpaperWithFlag(Context context, Bitmap bitmap, PointF size, int flag) {
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap, null, true, flag);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Records the applied wallpaper's file ("" for one of the app's drawables) and size. */
    public static void saveWallpaperInfo(Context context, String path, PointF size) {
        PrefUtil.prefs(context).edit().putString("wallpaper_path", path)
                .putInt("wallpaper_width", (int) size.x).putInt("wallpaper_height", (int) size.y).apply();
    }

    /** Records when the wallpaper last changed. */
    public static void onWallpaperChanged(Context context) {
        PrefUtil.prefs(context).edit().putLong("wallpaper_changed_time", System.currentTimeMillis()).apply();
    }
}
