/*
 * Hosts the two MINE views and forwards each activity lifecycle step to both TabViews. onCreate
 * marks the stored theme package in each view before filling the icon packs, then wires the theme
 * grid's taps and long presses. It also registers a receiver for theme install, uninstall and
 * download-and-apply actions, which onDestroy unregisters.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.model.ThemeItem;

import common.helper.base.ThemePrefs;

/**
 * The MINE tab: the applied and downloaded themes (MineThemeView) over the icon packs
 * (MineIconPackView). Tapping a theme applies it; a long press deletes a downloaded one.
 */
public class MineTabActivity extends Activity {
    MineThemeView themeView;
    MineIconPackView iconPackView;
    boolean isRefreshing;
    String themePackageName;
    private ThemeActionReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_tab_activity);
        themeView = findViewById(R.id.mine_theme_view);
        iconPackView = findViewById(R.id.mine_icon_pack_view);
        // The stored package is read once, at creation.
        themePackageName = ThemePrefs.getThemePackageName(this);
        for (TabView view : new TabView[]{themeView, iconPackView}) {
            view.setApply(themePackageName);
            view.onCreate(savedInstanceState);
        }
        // Runs after setApply, so that addPack can mark the applied pack.
        iconPackView.update();
        // The apply runs 100 ms after the tap, posted to the view, rather than inside the click
        // callback.
        themeView.mThemeGridView.setOnItemClickListener((parent, view, position, id) ->
                themeView.postDelayed(new DelayedApplyRunnable(themeView, position), 100L));
        themeView.mThemeGridView.setOnItemLongClickListener((parent, view, position, id) -> {
            ThemeItem item = themeView.mThemeDataList.get(position);
            // Only downloaded themes have a folder to delete.
            if (item.dir == null) return false;
            // Sent only to this app, carrying the theme's package, name and grid position.
            sendBroadcast(new Intent("uninstall_theme").setPackage(getPackageName())
                    .putExtra("EXTRA_THEME_PKG", item.packageName)
                    .putExtra("EXTRA_THEME_POSITION", position)
                    .putExtra("EXTRA_THEME_NAME", item.name));
            // Returning true consumes the long press, while the false above leaves it unhandled.
            return true;
        });
        receiver = new ThemeActionReceiver(this);
        IntentFilter filter = new IntentFilter("com.welrovan.themeaction_installed_theme");
        filter.addAction("com.welrovan.themeaction_uninstalled_theme");
        filter.addAction("action_download_and_apply_theme");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        themeView.onStart();
        iconPackView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        themeView.onResume();
        iconPackView.onResume();
    }

    @Override
    protected void onStop() {
        themeView.onStop();
        iconPackView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate and runs before the views are torn down.
        unregisterReceiver(receiver);
        themeView.onDestroy();
        iconPackView.onDestroy();
        super.onDestroy();
    }
}
