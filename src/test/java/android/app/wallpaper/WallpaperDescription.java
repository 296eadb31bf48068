package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
 * methods, so WallpaperManager cannot even load on SDK 35 without it. Empty: nothing calls it.
 */
public final class WallpaperDescription {
}
