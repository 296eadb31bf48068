/*
 * Toggles the like on the theme shown by the apply screen. It first reads the current count and
 * liked flag from ThemePrefs. It then adds or removes one like, writing the new count to the
 * label, to prefs and to themeInfo, and sets the heart icon and the stored flag to match.
 */
package com.welrovan.theme.store;

import android.view.View;

import common.helper.base.ThemePrefs;

import com.welrovan.plauncher.R;

class ThemeLikeClickListener implements View.OnClickListener {
    final ThemeApplyActivity activity;

    ThemeLikeClickListener(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Themes with an install path are keyed by package name, the others by theme name
        if (activity.themeInfo.installPath != null) {
            // The state stored in prefs, not themeInfo.isLike, decides which way the toggle goes.
            activity.likeNum = ThemePrefs.getThemeLikeNum(activity, activity.themeInfo.packageName, activity.themeInfo.packageLikeNum);
            activity.isLike = ThemePrefs.getThemeIsLike(activity, activity.themeInfo.packageName);
        } else {
            activity.likeNum = ThemePrefs.getThemeLikeNum(activity, activity.themeInfo.themeName, activity.themeInfo.likeNum);
            activity.isLike = ThemePrefs.getThemeIsLike(activity, activity.themeInfo.themeName);
        }

        // For example, a stored count of 10 that is not liked shows 11, stores 11 under the key,
        // sets themeInfo's matching count to 11 and marks the theme liked; a second click brings
        // it back to 10.
        if (!activity.isLike) {
            ThemePrefs.setLikeNumAdd(activity, activity.themeInfo);
            activity.likeNumText.setText(String.valueOf(activity.likeNum + 1));
            if (activity.themeInfo.installPath != null) {
                ThemePrefs.setThemeLikeNum(activity, activity.themeInfo.packageName, activity.likeNum + 1);
            } else {
                ThemePrefs.setThemeLikeNum(activity, activity.themeInfo.themeName, activity.likeNum + 1);
            }

            if (activity.themeInfo.installPath != null) {
                // Installed themes keep their count in packageLikeNum and other themes in likeNum,
                // matching the key used in prefs.
                activity.themeInfo.packageLikeNum = activity.likeNum + 1;
            } else {
                activity.themeInfo.likeNum = activity.likeNum + 1;
            }

            activity.likeIcon.setImageResource(R.drawable.ic_love_selected);
            if (activity.themeInfo.installPath != null) {
                ThemePrefs.setThemeIsLike(activity, activity.themeInfo.packageName, true);
            } else {
                ThemePrefs.setThemeIsLike(activity, activity.themeInfo.themeName, true);
            }

            // activity.likeNum keeps the count read before the toggle, and the next click reads
            // the stored value again.
            activity.themeInfo.isLike = true;
            return;
        }

        // This point is reached only for a theme that is already liked, so this is the unlike
        // path.
        ThemePrefs.setLikeNumMin(activity, activity.themeInfo);
        activity.likeNumText.setText(String.valueOf(activity.likeNum - 1));
        if (activity.themeInfo.installPath != null) {
            ThemePrefs.setThemeLikeNum(activity, activity.themeInfo.packageName, activity.likeNum - 1);
        } else {
            ThemePrefs.setThemeLikeNum(activity, activity.themeInfo.themeName, activity.likeNum - 1);
        }

        if (activity.themeInfo.installPath != null) {
            activity.themeInfo.packageLikeNum = activity.likeNum - 1;
        } else {
            activity.themeInfo.likeNum = activity.likeNum - 1;
        }

        activity.likeIcon.setImageResource(R.drawable.ic_love);
        if (activity.themeInfo.installPath != null) {
            ThemePrefs.setThemeIsLike(activity, activity.themeInfo.packageName, false);
        } else {
            ThemePrefs.setThemeIsLike(activity, activity.themeInfo.themeName, false);
        }

        activity.themeInfo.isLike = false;
    }
}
