/*
 * Keeps screen and memory figures in static fields that stay zero until initScreenSize runs;
 * WallpaperTabActivity calls it in onCreate.
 */
package com.welrovan.theme.store.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size, density and memory (kB), read once from the activity that opens the store. */
public class DisplayConfig {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static long totalMemory;

    public static void initScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics counts the whole display, system bars included.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes, so dividing by 1024 gives kB, e.g. 4294967296 bytes give 4194304.
        totalMemory = info.totalMem / 1024;
    }
}
