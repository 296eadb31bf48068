/*
 * Builds the store's tab host, in which each tab's content is an activity started from an intent,
 * and a RadioGroup listener switches the tabs. Checking the theme button after the listener is
 * attached selects the first tab through that same listener.
 */
package com.welrovan.theme.store;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toolbar;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.config.DisplayConfig;

/** The store's start: THEME, WALLPAPER and MINE tabs, switched by the radio buttons below them. */
public class KKStoreTabHostActivity extends TabActivity {
    Toolbar toolbar;
    TabHost tabHost;

    /** Hands the activity to TabCheckedChangeListener. */
    static class TabHelper {
        final KKStoreTabHostActivity activity;

        TabHelper(KKStoreTabHostActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the layout or any tab content is created.
        DisplayConfig.initScreenSize(this);
        setContentView(R.layout.store_tab_host_activity);
        toolbar = findViewById(R.id.toolbar);
        tabHost = getTabHost();
        addTab("THEME", ThemeTabActivity.class);
        addTab("WALLPAPER", WallpaperTabActivity.class);
        addTab("MINE", MineTabActivity.class);
        RadioGroup tabs = findViewById(R.id.store_tabs);
        tabs.setOnCheckedChangeListener(new TabCheckedChangeListener(new TabHelper(this)));
        tabs.check(R.id.theme_tab);
    }

    private void addTab(String tag, Class<?> content) {
        // The tag doubles as the tab's indicator text.
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(new Intent(this, content)));
    }
}
