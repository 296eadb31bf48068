package com.welrovan.theme.store.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One theme of a grid: a built-in one, a config theme, or an installed icon pack (type 1). */
public class ThemeItem implements Serializable {
    public String name;
    public String packageName;
    public boolean applied;
    public boolean builtIn;
    public int position;
    public int type;
    public String dir;
    public int id;
    public int likeCount;
    public final List<String> previewUrls = new ArrayList<>();
    public final List<String> categories = new ArrayList<>();
    public String previewUrl;
    public String category;
    public String zipUrl;
    public long lastModified;
}
