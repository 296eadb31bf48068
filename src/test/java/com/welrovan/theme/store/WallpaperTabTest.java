/*
 * Robolectric tests for the store's tab host and its WALLPAPER tab, run against a StubServer whose
 * stub files fix the counts and titles asserted here. Because Robolectric's TabHost does not
 * launch tab content, openTab reads the tab's intent and builds that activity by hand, then waits
 * for the list to download. await, openTab and the other static helpers are shared with
 * WallpaperCropperTest. Tests that flip the static useCropper switch set it back to true
 * afterwards.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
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

/** The store's tabs and its WALLPAPER tab, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTabTest {
    /**
     * Action of the broadcast that tells open category screens the online list has arrived. Tests
     * send it themselves, scoped to the app's package.
     */
    static final String LIST_ARRIVED = "com.welrovan.theme_WALLPAPER_ONLINE_ACTION";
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

    /**
     * Polls up to 250 times. Each round idles the main looper, which runs posted callbacks such as
     * finished loads, then sleeps 20 ms so background network and decode threads progress. That
     * allows at most about 5 s of sleeping, after which a still-false condition fails the test.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Robolectric's TabHost keeps each tab's content intent instead of running it. */
    static Intent content(KKStoreTabHostActivity store) {
        // The tab host's current spec, reached through two shadows, yields the intent the tab
        // would have launched.
        return shadowOf(shadowOf(store.tabHost).getCurrentTabSpec()).getContentAsIntent();
    }

    /** The store's start, switched to WALLPAPER, once the list is downloaded. */
    static WallpaperTabActivity openTab() throws InterruptedException {
        KKStoreTabHostActivity store = buildActivity(KKStoreTabHostActivity.class).setup().get();
        ((RadioGroup) store.findViewById(R.id.store_tabs)).check(R.id.wallpaper_tab);
        // Runs the WALLPAPER tab's content intent as a real activity, since the tab host only
        // stored it.
        WallpaperTabActivity tab = buildActivity(WallpaperTabActivity.class, content(store)).setup().get();
        ListView latest = tab.findViewById(R.id.wallpaper_latest);
        // A non-empty latest list means the online list has been downloaded and parsed.
        await(() -> latest.getAdapter().getCount() > 0);
        return tab;
    }

    static WallpaperEachCategoryActivity category(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperEachCategoryActivity.class);
        // Categories take their name as a String under wallpaper_data, the key that carries a
        // WallpaperItem for the cropper.
        return buildActivity(WallpaperEachCategoryActivity.class, intent.putExtra("wallpaper_data", name)).setup().get();
    }

    @Test
    public void tabsSwitchContentAndTitle() {
        KKStoreTabHostActivity store = buildActivity(KKStoreTabHostActivity.class).setup().get();
        RadioGroup tabs = store.findViewById(R.id.store_tabs);
        int[] ids = {R.id.theme_tab, R.id.wallpaper_tab, R.id.mine_tab};
        Class<?>[] contents = {ThemeTabActivity.class, WallpaperTabActivity.class, MineTabActivity.class};
        // The Mine tab is expected to keep the "Wallpapers" title.
        String[] titles = {"Themes", "Wallpapers", "Wallpapers"};
        for (int i = 0; i < 3; i++) {
            tabs.check(ids[i]);
            // Each check swaps the tab's content activity and the toolbar title.
            assertEquals(contents[i].getName(), content(store).getComponent().getClassName());
            assertEquals(titles[i], store.toolbar.getTitle().toString());
        }
    }

    @Test
    public void categoryGridOpensCategoryWithItsCachedWallpapers() throws Exception {
        WallpaperTabActivity tab = openTab();
        GridView grid = tab.findViewById(R.id.wallpaper_categories);
        // 19 categories come from the stub list; cell 0 is Scenery.
        assertEquals(19, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        Activity scenery = buildActivity(WallpaperEachCategoryActivity.class, intent).setup().get();
        assertEquals("Scenery", text(scenery.getWindow().getDecorView(), R.id.wallpaper_each_category_title_text));
        // Scenery opens with its 3 wallpapers already present, taken from the list openTab
        // downloaded, without a new fetch.
        assertEquals(3, ((GridView) scenery.findViewById(R.id.photo_grid)).getAdapter().getCount());
    }

    @Test
    public void openCategoryReloadsWhenTheListArrives() throws Exception {
        GridView photos = category("Animal").findViewById(R.id.photo_grid);
        // The category is opened before any list exists, so it starts empty.
        assertEquals(0, photos.getAdapter().getCount());
        openTab();
        // Downloading the list through openTab makes the already-open Animal screen reload to its
        // 2 wallpapers and close its loading dialog.
        await(() -> photos.getAdapter().getCount() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyCategoryShowsLoadingThenTimeoutOrNoNetwork() throws Exception {
        // Stopping the server first makes every fetch below fail.
        server.close();
        category("Plants").sendBroadcast(new Intent(LIST_ARRIVED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Advancing the looper clock 10 s fires the delayed timeout, which closes the dialog and
        // shows the time-out toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Time out, please check later", ShadowToast.getTextOfLatestToast());

        // Resetting dialogs lets the assertNull below prove that no dialog appears when there is
        // no network.
        ShadowDialog.reset();
        // A null active network makes the screen report no network at once instead of loading.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        category("Food").sendBroadcast(new Intent(LIST_ARRIVED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Network is not available, please check", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void latestListGroupsByCategoryAndOpensCropperOrSetScreen() throws Exception {
        WallpaperTabActivity tab = openTab();
        ListView latest = tab.findViewById(R.id.wallpaper_latest);
        // 6 rows: headings interleaved with photo grids. Row 0 is "This Week", row 1 its grid, row
        // 3 Scenery's grid.
        assertEquals(6, latest.getAdapter().getCount());
        assertEquals("This Week", text(latest.getAdapter().getView(0, null, latest), R.id.wallpaperitem));
        // Idling lets the list view lay out its children, so getChildAt returns attached rows.
        shadowOf(Looper.getMainLooper()).idle();
        // This Week's grid shows 4 cells.
        assertEquals(4, ((GridView) latest.getChildAt(1).findViewById(R.id.photo_grid)).getChildCount());
        GridView thisWeek = latest.getAdapter().getView(1, null, latest).findViewById(R.id.photo_grid);
        // The prime icon shows on This Week's first cell but is hidden, not removed, on Scenery's
        // first.
        assertEquals(View.VISIBLE, thisWeek.getAdapter().getView(0, null, thisWeek).findViewById(R.id.prime_icon).getVisibility());
        GridView scenery = latest.getAdapter().getView(3, null, latest).findViewById(R.id.photo_grid);
        assertEquals(2, scenery.getAdapter().getCount());
        View cell = scenery.getAdapter().getView(0, null, scenery);
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.prime_icon).getVisibility());

        // With useCropper true, a tap opens the cropper with the tapped item, Peak.
        cell.performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(WallpaperCropperActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Peak", ((WallpaperItem) intent.getSerializableExtra("wallpaper_data")).title);
        WallpaperTabActivity.useCropper = false;
        // The same cell with useCropper false opens the set screen instead.
        cell.performClick();
        WallpaperTabActivity.useCropper = true;
        assertEquals(WallpaperSetActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridShowsSavedFileAndDropsAnUnreadableOne() throws Exception {
        ListView latest = openTab().findViewById(R.id.wallpaper_latest);
        // Row 5 is the Animals grid; item 0 is Fox and item 1 Owl.
        GridView animals = latest.getAdapter().getView(5, null, latest).findViewById(R.id.photo_grid);
        // Recording Fox as applied with a 9 x 16 bitmap saves it, and the grid then shows that
        // saved 9-wide bitmap instead of fetching.
        WallpaperSetActivity.onOnlineWallpaperApplied(Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888), "Fox");
        String owl = ((WallpaperItem) animals.getAdapter().getItem(1)).localPath;
        // Truncates Owl's saved file to zero bytes so it can no longer be decoded.
        new FileOutputStream(owl).close();
        ImageView fox = animals.getAdapter().getView(0, null, animals).findViewById(R.id.wallpaperitem);
        assertEquals(9, ((BitmapDrawable) fox.getDrawable()).getBitmap().getWidth());
        ImageView broken = animals.getAdapter().getView(1, null, animals).findViewById(R.id.wallpaperitem);
        // An unreadable saved file gives the placeholder and is deleted, so it is not reused.
        assertTrue(broken.getDrawable() instanceof PlaceholderDrawable);
        assertFalse(new File(owl).exists());
    }
}
