package com.welrovan.theme.store.model;

import java.io.Serializable;

/** One online wallpaper of the list JSON; it travels between screens as "wallpaper_data". */
public class WallpaperItem implements Serializable {
    public String title;
    /** Thumbnail URL shown in the grids. */
    public String url;
    /** Full picture URL loaded by the cropper and the set screen. */
    public String uri;
    public String category;
    public int categoryIndex;
    /** Where the picture is saved once it is applied (FileUtils.wallpaperFile). */
    public String localPath;

    /** The item holds no bitmap of its own, so nothing is left to release. */
    public void recycle() {
    }
}
