/*
 * When run, hides the category loading indicator and shows a time-out toast if the wallpaper list
 * exists but is still empty; a null list gets no toast.
 */
package com.welrovan.theme.store;

import android.widget.Toast;

import com.welrovan.theme.store.util.FileUtils;

class CategoryLoadTimeoutTask implements Runnable {
    final WallpaperEachCategoryActivity activity;

    CategoryLoadTimeoutTask(WallpaperEachCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WallpaperEachCategoryActivity.dismissLoading(activity);
        if (activity.wallpapers != null && activity.wallpapers.size() <= 0) {
            FileUtils.makeToast(activity, "Time out, please check later", Toast.LENGTH_SHORT).show();
        }
    }
}
