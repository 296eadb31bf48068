package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in a
 * method signature, which SDK 35 lacks, so WallpaperManager can't load under tests without it.
 */
public final class WallpaperDescription
{
}
