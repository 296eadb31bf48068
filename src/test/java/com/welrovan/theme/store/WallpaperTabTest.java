package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.welrovan.plauncher.R;
import com.welrovan.theme.store.model.WallpaperItem;
import com.welrovan.theme.store.widget.PlaceholderDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The WALLPAPER tab from the store's start, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTabTest {
    Application app = RuntimeEnvironment.getApplication();
    StubServer server;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = new StubServer(app);
    }

    @After
    public void tearDown() {
        server.close();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The store's start, switched to WALLPAPER; Robolectric's TabHost hands over the tab's intent. */
    static WallpaperTabActivity openTab() {
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class).setup().get();
        ((RadioGroup) store.findViewById(R.id.store_tabs)).check(R.id.wallpaper_tab);
        Intent content = shadowOf(shadowOf(store.tabHost).getCurrentTabSpec()).getContentAsIntent();
        return Robolectric.buildActivity(WallpaperTabActivity.class, content).setup().get();
    }

    static WallpaperTabActivity openTabAndWaitForList() throws InterruptedException {
        WallpaperTabActivity tab = openTab();
        ListView latest = tab.findViewById(R.id.wallpaper_latest);
        await(() -> latest.getAdapter().getCount() > 0);
        return tab;
    }

    WallpaperEachCategoryActivity openCategory(Activity tab, int position) {
        GridView grid = tab.findViewById(R.id.wallpaper_categories);
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(WallpaperEachCategoryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WallpaperEachCategoryActivity.class, intent).setup().get();
    }

    @Test
    public void categoryGridOpensCategoryWithItsCachedWallpapers() throws Exception {
        WallpaperTabActivity tab = openTabAndWaitForList();
        GridView grid = tab.findViewById(R.id.wallpaper_categories);
        assertEquals(19, grid.getAdapter().getCount());
        View others = grid.getAdapter().getView(18, null, grid);
        assertEquals("Others", ((TextView) others.findViewById(R.id.wallpaper_category_name)).getText().toString());
        WallpaperEachCategoryActivity scenery = openCategory(tab, 0);
        assertEquals("Scenery", ((TextView) scenery.findViewById(R.id.wallpaper_each_category_title_text)).getText().toString());
        assertEquals(3, ((GridView) scenery.findViewById(R.id.photo_grid)).getAdapter().getCount());
    }

    @Test
    public void openCategoryReloadsWhenTheListArrives() throws Exception {
        Intent intent = new Intent(app, WallpaperEachCategoryActivity.class).putExtra("wallpaper_data", "Animal");
        WallpaperEachCategoryActivity animal = Robolectric.buildActivity(WallpaperEachCategoryActivity.class, intent).setup().get();
        GridView photos = animal.findViewById(R.id.photo_grid);
        assertEquals(0, photos.getAdapter().getCount());
        openTab();
        await(() -> photos.getAdapter().getCount() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyCategoryShowsLoadingThenTimeout() throws Exception {
        Intent intent = new Intent(app, WallpaperEachCategoryActivity.class).putExtra("wallpaper_data", "Plants");
        WallpaperEachCategoryActivity plants = Robolectric.buildActivity(WallpaperEachCategoryActivity.class, intent).setup().get();
        server.close();
        plants.sendBroadcast(new Intent("com.welrovan.theme_WALLPAPER_ONLINE_ACTION").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Time out, please check later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkShowsToastInsteadOfLoading() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, WallpaperEachCategoryActivity.class).putExtra("wallpaper_data", "Plants");
        WallpaperEachCategoryActivity plants = Robolectric.buildActivity(WallpaperEachCategoryActivity.class, intent).setup().get();
        plants.sendBroadcast(new Intent("com.welrovan.theme_WALLPAPER_ONLINE_ACTION").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Network is not available, please check", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void latestListGroupsByCategoryAndOpensCropperOrSetScreen() throws Exception {
        WallpaperTabActivity tab = openTabAndWaitForList();
        ListView latest = tab.findViewById(R.id.wallpaper_latest);
        assertEquals(6, latest.getAdapter().getCount());
        assertEquals("This Week", ((TextView) latest.getAdapter().getView(0, null, latest).findViewById(R.id.wallpaperitem)).getText().toString());
        GridView thisWeek = latest.getAdapter().getView(1, null, latest).findViewById(R.id.photo_grid);
        assertEquals(2, thisWeek.getAdapter().getCount());
        assertEquals(View.VISIBLE, thisWeek.getAdapter().getView(0, null, thisWeek).findViewById(R.id.prime_icon).getVisibility());
        assertEquals("Scenery", ((TextView) latest.getAdapter().getView(2, null, latest).findViewById(R.id.wallpaperitem)).getText().toString());
        GridView scenery = latest.getAdapter().getView(3, null, latest).findViewById(R.id.photo_grid);
        assertEquals(2, scenery.getAdapter().getCount());
        View cell = scenery.getAdapter().getView(0, null, scenery);
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.prime_icon).getVisibility());

        WallpaperTabActivity.useCropper = true;
        cell.performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(WallpaperCropperActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Peak", ((WallpaperItem) intent.getSerializableExtra("wallpaper_data")).title);
        WallpaperTabActivity.useCropper = false;
        cell.performClick();
        assertEquals(WallpaperSetActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        WallpaperTabActivity.useCropper = true;
    }

    @Test
    public void gridShowsSavedFileAndDropsAnUnreadableOne() throws Exception {
        WallpaperTabActivity tab = openTabAndWaitForList();
        ListView latest = tab.findViewById(R.id.wallpaper_latest);
        GridView animals = latest.getAdapter().getView(5, null, latest).findViewById(R.id.photo_grid);
        WallpaperItem fox = (WallpaperItem) animals.getAdapter().getItem(0);
        WallpaperItem owl = (WallpaperItem) animals.getAdapter().getItem(1);
        WallpaperSetActivity.onOnlineWallpaperApplied(Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888), fox.title);
        new File(owl.localPath).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(owl.localPath)) {
            out.write("not a picture".getBytes());
        }
        ImageView foxImage = animals.getAdapter().getView(0, null, animals).findViewById(R.id.wallpaperitem);
        assertEquals(9, ((BitmapDrawable) foxImage.getDrawable()).getBitmap().getWidth());
        ImageView owlImage = animals.getAdapter().getView(1, null, animals).findViewById(R.id.wallpaperitem);
        assertTrue(owlImage.getDrawable() instanceof PlaceholderDrawable);
        assertFalse(new File(owl.localPath).exists());
    }
}
