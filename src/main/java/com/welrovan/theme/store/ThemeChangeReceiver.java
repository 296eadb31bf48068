package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovan.theme.store.util.ThemeInstaller;

import common.helper.base.ThemePrefs;

/**
 * MineThemeView's receiver: "uninstall_theme" removes a theme (MineThemeView.onThemeAction);
 * ".ACTION_APPLY_THEME" stores the applied theme and marks it, and a theme package also sets its
 * wallpaper.
 */
class ThemeChangeReceiver extends BroadcastReceiver {
    final MineThemeView view;

    ThemeChangeReceiver(MineThemeView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = intent.getStringExtra("EXTRA_THEME_PKG");
        if ("uninstall_theme".equals(intent.getAction())) {
            MineThemeView.onThemeAction(view, pkg, intent.getIntExtra("EXTRA_THEME_POSITION", 0),
                    intent.getStringExtra("EXTRA_THEME_NAME"));
            return;
        }
        ThemePrefs.setThemePackageName(context, pkg);
        view.setApply(pkg);
        if (ThemeInstaller.isPackageInstalled(context, pkg)) {
            view.needApplyWallpaper(pkg);
        }
        view.mMineThemeAdapter.notifyDataSetChanged();
    }
}
