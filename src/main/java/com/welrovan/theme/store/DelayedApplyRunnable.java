package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.welrovan.theme.store.model.ThemeItem;
import com.welrovan.theme.store.util.FileUtils;

/**
 * Applies the theme at a position of MineThemeView: marks it, sends ".ACTION_APPLY_THEME", and sets
 * the wallpaper of its folder, if it has one; it ends in applyFinished.
 */
class DelayedApplyRunnable implements Runnable {
    final MineThemeView view;
    final int position;

    DelayedApplyRunnable(MineThemeView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        Context context = view.mContext;
        ThemeItem item = view.mThemeDataList.get(position);
        view.setApply(item.packageName);
        Intent intent = new Intent(context.getPackageName() + ".ACTION_APPLY_THEME");
        intent.putExtra("EXTRA_THEME_FILE_NAME", item.name);
        intent.putExtra("EXTRA_THEME_PKG", item.packageName);
        intent.putExtra("EXTRA_THEME_NAME", item.name);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        String wallpaperPath = item.dir + item.name + "/wallpaper.jpg";
        if (item.dir != null && FileUtils.fileExists(wallpaperPath)) {
            new WallpaperApplyTask(view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wallpaperPath);
        } else {
            view.applyFinished();
        }
    }
}
