package com.welrovan.theme.store.model;

/** The theme that the detail screen shows; one with an install path is a theme package. */
public class ThemeInfo {
    public String installPath;
    public String packageName;
    public String themeName;
    public int packageLikeNum;
    public int likeNum;
    public boolean isLike;
}
