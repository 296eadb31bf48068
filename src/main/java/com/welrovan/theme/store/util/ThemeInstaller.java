package com.welrovan.theme.store.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;

import com.p.launcher.Utilities;

public class ThemeInstaller {
    /** WallpaperManager takes a lock-screen wallpaper from API 24 (FLAG_LOCK). */
    public static boolean supportsLockScreenWallpaper() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Sets a theme package's drawable as the system wallpaper. */
    public static void applyWallpaper(Context context, Resources res, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
        if (bitmap != null) {
            PointF size = WallpaperUtils.getDefaultWallpaperSize(res, (WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            WallpaperUtils.setSystemWallpaper(context, WallpaperUtils.scaleBitmap(bitmap, size, null), size);
        }
    }

    /** The S8 built-in themes are those of the S8 launcher build. */
    public static boolean isThemeSupported(Context context) {
        return Utilities.IS_GS8_LAUNCHER;
    }

    /** Hands the package to the system's uninstaller. */
    public static void uninstall(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
