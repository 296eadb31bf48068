/*
 * Switches the store's tab host to the THEME, WALLPAPER or MINE tab when the matching radio button
 * is checked.
 */
package com.welrovan.theme.store;

import android.widget.RadioGroup;
import android.widget.TabHost;

import com.welrovan.plauncher.R;

class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final KKStoreTabHostActivity.TabHelper owner;

    TabCheckedChangeListener(KKStoreTabHostActivity.TabHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        TabHost tabHost;
        String tag;
        if (id == R.id.theme_tab) {
            // The theme and wallpaper tabs set their own toolbar titles, while the mine tab keeps
            // whatever title is showing.
            this.owner.activity.toolbar.setTitle(R.string.play_theme_tab_title);
            tabHost = this.owner.activity.tabHost;
            tag = "THEME";
        } else if (id == R.id.wallpaper_tab) {
            this.owner.activity.toolbar.setTitle(R.string.play_wallpaper_tab_title);
            tabHost = this.owner.activity.tabHost;
            tag = "WALLPAPER";
        } else if (id == R.id.mine_tab) {
            tabHost = this.owner.activity.tabHost;
            tag = "MINE";
        } else {
            // Any other id leaves both the tab and the title unchanged.
            return;
        }
        tabHost.setCurrentTabByTag(tag);
    }
}
