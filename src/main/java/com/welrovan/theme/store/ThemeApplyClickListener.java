/*
 * Opens the theme download screen from the apply screen and marks a download as running and not
 * finished.
 */
package com.welrovan.theme.store;

import android.view.View;

class ThemeApplyClickListener implements View.OnClickListener {
    final ThemeApplyActivity activity;

    ThemeApplyClickListener(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.isDownloading = true;
        activity.isDownloaded = false;
        String packageName = "";
        String themeName = "";
        // Only one identifier is sent: the package name when an install path exists, or else the
        // theme name, with the other left empty.
        if (activity.themeInfo.installPath != null) {
            packageName = activity.themeInfo.packageName;
        } else {
            themeName = activity.themeInfo.themeName;
        }

        ThemeDownloadActivity.launch(activity, packageName, themeName);
    }
}
