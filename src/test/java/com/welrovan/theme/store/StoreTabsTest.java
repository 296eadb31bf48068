package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioGroup;

import com.welrovan.plauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTabsTest {
    /** Robolectric's TabHost keeps each tab's content intent instead of running it: read that. */
    static String content(KKStoreTabHostActivity store) {
        return shadowOf(shadowOf(store.tabHost).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName();
    }

    @Test
    public void tabsSwitchContentAndTitle() {
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class).setup().get();
        RadioGroup tabs = store.findViewById(R.id.store_tabs);
        assertEquals(ThemeTabActivity.class.getName(), content(store));
        assertEquals("Themes", store.toolbar.getTitle().toString());
        tabs.check(R.id.wallpaper_tab);
        assertEquals(WallpaperTabActivity.class.getName(), content(store));
        assertEquals("Wallpapers", store.toolbar.getTitle().toString());
        tabs.check(R.id.mine_tab);
        assertEquals(MineTabActivity.class.getName(), content(store));
        assertEquals("Wallpapers", store.toolbar.getTitle().toString());
    }
}
