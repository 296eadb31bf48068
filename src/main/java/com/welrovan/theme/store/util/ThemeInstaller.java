package com.welrovan.theme.store.util;

import android.os.Build;

public class ThemeInstaller {
    /** WallpaperManager takes a lock-screen wallpaper from API 24 (FLAG_LOCK). */
    public static boolean supportsLockScreenWallpaper() {
        return Build.VERSION.SDK_INT >= 24;
    }
}
