/*
 * Fills the detail screen from the ThemeItem extra and hands the like and apply buttons to
 * listeners that share this activity's fields. When a result comes back, a successful download is
 * applied once. The theme's wallpaper.jpg under FileUtils.baseDir, or the bundled default
 * wallpaper if there is none, is set on TaskExecutor, and ThemeApplyEnableTask then runs on the UI
 * thread.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welrovan.plauncher.R;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.model.ThemeItem;
import com.welrovan.theme.store.util.FileUtils;

import common.helper.base.ThemePrefs;
import common.internal.task.TaskExecutor;

/**
 * A theme's detail ("theme" extra, a ThemeItem): like / unlike, and apply, which downloads it
 * (ThemeDownloadActivity) and then sets its wallpaper.
 */
public class ThemeApplyActivity extends Activity {
    boolean canApply = true;
    boolean isDownloading;
    boolean isDownloaded;
    final ThemeInfo themeInfo = new ThemeInfo();
    int likeNum;
    boolean isLike;
    TextView likeNumText;
    ImageView likeIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_apply_activity);
        ThemeItem item = (ThemeItem) getIntent().getSerializableExtra("theme");
        themeInfo.themeName = item.name;
        themeInfo.packageName = item.packageName;
        // Both like counters start from the item's count.
        themeInfo.likeNum = item.likeCount;
        themeInfo.packageLikeNum = item.likeCount;
        ((TextView) findViewById(R.id.theme_apply_name)).setText(item.name);
        // Without a preview URL the view keeps its own image; otherwise the URL goes through
        // ThemeConfigService.resolve, and the placeholder shows while it loads.
        if (item.previewUrl != null) {
            Picasso.get().load(ThemeConfigService.resolve(item.previewUrl)).placeholder(R.drawable.theme_preview_placeholder)
                    .into((ImageView) findViewById(R.id.theme_apply_preview));
        }
        likeNumText = findViewById(R.id.theme_like_num);
        likeIcon = findViewById(R.id.theme_like_icon);
        // Likes are keyed by package name when installPath is set and by theme name otherwise. The
        // stored count falls back to the item's count.
        String key = themeInfo.installPath != null ? themeInfo.packageName : themeInfo.themeName;
        likeNum = ThemePrefs.getThemeLikeNum(this, key, item.likeCount);
        isLike = ThemePrefs.getThemeIsLike(this, key);
        themeInfo.isLike = isLike;
        likeNumText.setText(String.valueOf(likeNum));
        likeIcon.setImageResource(isLike ? R.drawable.ic_love_selected : R.drawable.ic_love);
        findViewById(R.id.theme_like).setOnClickListener(new ThemeLikeClickListener(this));
        findViewById(R.id.theme_apply_button).setOnClickListener(new ThemeApplyClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result ends the downloading state, and only RESULT_OK counts as downloaded.
        isDownloading = false;
        isDownloaded = resultCode == RESULT_OK;
        if (isDownloaded && canApply) {
            // Cleared before the work starts, so a later result cannot apply the theme again.
            canApply = false;
            String path = FileUtils.baseDir + themeInfo.themeName + "/wallpaper.jpg";
            // For example, a theme named X uses baseDir + "X/wallpaper.jpg"; if that file is
            // missing, the theme_default_wallpaper drawable is used.
            Runnable task = FileUtils.fileExists(path) ? new ApplyWallpaperFileTask(this, path)
                    : new ApplyResourceWallpaperTask(this, R.drawable.theme_default_wallpaper);
            // The wallpaper task runs on TaskExecutor, and only after it finishes is the enable
            // step posted to the UI thread.
            TaskExecutor.execute(() -> {
                task.run();
                runOnUiThread(new ThemeApplyEnableTask(this));
            });
        }
    }
}
