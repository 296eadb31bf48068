package com.welrovan.theme.store;

import android.app.Activity;

/** The store's WALLPAPER tab. */
public class WallpaperTabActivity extends Activity {
    /** On: a tapped wallpaper opens the cropper; off: the set screen. */
    public static boolean useCropper = true;
}
