/*
 * Keeps the activity's theme and icon-pack views in step with theme broadcasts. Install and
 * uninstall broadcasts reload both views while isRefreshing is raised. A download-and-apply
 * broadcast stores the new package name in prefs and on the activity, then marks it as applied in
 * each view that exists and reloads that view.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import common.helper.base.ThemePrefs;

class ThemeActionReceiver extends BroadcastReceiver {
    final MineTabActivity activity;

    ThemeActionReceiver(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme") || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            this.activity.isRefreshing = true;
            this.activity.themeView.update();
            this.activity.iconPackView.update();
            this.activity.isRefreshing = false;
        } else if (TextUtils.equals(action, "action_download_and_apply_theme")) {
            String packageName = intent.getStringExtra("extra_theme_package_name");
            // A broadcast without the package-name extra changes nothing.
            if (packageName != null) {
                // Prefs are written before the views are touched, so the choice is kept even when
                // neither view exists yet.
                ThemePrefs.setThemePackageName(this.activity, packageName);
                this.activity.themePackageName = packageName;
                if (this.activity.themeView != null) {
                    this.activity.themeView.setApply(this.activity.themePackageName);
                    this.activity.themeView.update();
                }
                if (this.activity.iconPackView != null) {
                    this.activity.iconPackView.setApply(this.activity.themePackageName);
                    this.activity.iconPackView.update();
                }
            }
        }
    }
}
