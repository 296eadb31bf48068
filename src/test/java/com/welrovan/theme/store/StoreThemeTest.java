/*
 * Robolectric tests of the theme store's tabs, theme grid and detail page, likes, download and
 * apply, the Mine tab's list of built-in and downloaded themes, and icon packs. A StubServer is
 * opened on the application before each test and closed after it. The served data gives a theme
 * grid of two entries, the first "Aurora" with 10 likes. Work done on background threads is
 * awaited with waitFor. tab runs a tab's content intent itself, and download lays out theme files
 * under FileUtils.baseDir the way the Mine tab reads them.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import c.i.g.PrefUtil;
import com.squareup.picasso.PicassoProvider;
import com.welrovan.plauncher.R;
import com.welrovan.theme.store.model.ThemeItem;
import com.welrovan.theme.store.util.FileUtils;

import common.helper.base.ThemePrefs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StoreThemeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Registered before each test, since Picasso takes its context from this provider when the
        // store loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = new StubServer(app);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds, each advancing the main looper 10 ms and sleeping 10 ms in real time,
        // about 4 s before the final assertion fails. The sleep lets background threads progress,
        // and the idle runs what they posted. A condition already true returns without idling.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private KKStoreTabHostActivity store() {
        return Robolectric.buildActivity(KKStoreTabHostActivity.class).setup().get();
    }

    /** Robolectric's TabHost keeps a tab's content intent instead of running it: run it here. */
    private static <T extends Activity> T tab(KKStoreTabHostActivity store, int id) throws Exception {
        ((RadioGroup) store.findViewById(R.id.store_tabs)).check(id);
        // Checking the radio button switches the TabHost to that tab. Robolectric's TabHost keeps
        // the tab's content intent rather than running it, so it is read here and built as an
        // activity of its class.
        Intent intent = shadowOf(shadowOf(store.tabHost).getCurrentTabSpec()).getContentAsIntent();
        @SuppressWarnings("unchecked") Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private ThemeApplyActivity openFirstTheme(KKStoreTabHostActivity store) throws Exception {
        ThemeTabActivity themes = tab(store, R.id.theme_tab);
        GridView grid = themes.findViewById(R.id.grid_view);
        // Waits until the grid shows both served themes, then clicks position 0. The detail
        // activity is started through the application, so its intent is taken from the
        // application's shadow and built here.
        waitFor(() -> grid.getCount() == 2);
        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ThemeApplyActivity.class, intent).setup().get();
    }

    private void download(String name) throws Exception {
        // Creates an empty theme directory and an empty zip. Spaces become %20 only in the zip's
        // name, e.g. "Blue Sky" gives the directory "Blue Sky" and the file "Blue%20Sky.zip".
        File dir = new File(FileUtils.baseDir + name);
        dir.mkdirs();
        new File(FileUtils.baseDir + name.replace(" ", "%20") + ".zip").createNewFile();
    }

    @Test
    public void themeGridOpensDetailWhereLikesAreStored() throws Exception {
        ThemeApplyActivity detail = openFirstTheme(store());
        assertEquals("Aurora", ((TextView) detail.findViewById(R.id.theme_apply_name)).getText().toString());
        // A like raises the count from 10 to 11 and shows the selected heart. A detail opened from
        // a fresh store reads 11 back from ThemePrefs, and a second click undoes the like.
        assertEquals("10", detail.likeNumText.getText().toString());
        detail.findViewById(R.id.theme_like).performClick();
        assertEquals("11", detail.likeNumText.getText().toString());
        assertEquals(R.drawable.ic_love_selected, shadowOf(detail.likeIcon.getDrawable()).getCreatedFromResId());
        ThemeApplyActivity again = openFirstTheme(store());
        assertEquals("11", again.likeNumText.getText().toString());
        again.findViewById(R.id.theme_like).performClick();
        assertEquals("10", again.likeNumText.getText().toString());
        assertFalse(ThemePrefs.getThemeIsLike(app, "Aurora"));
    }

    @Test
    public void likeOfThemePackageIsKeyedByPackage() throws Exception {
        ThemeApplyActivity detail = openFirstTheme(store());
        // With installPath set to "market", the like is stored under the theme's package name, so
        // the plain name "Aurora" stays unliked.
        detail.themeInfo.installPath = "market";
        detail.findViewById(R.id.theme_like).performClick();
        assertEquals(11, ThemePrefs.getThemeLikeNum(app, "com.welrovan.theme.Aurora", 0));
        assertTrue(ThemePrefs.getThemeIsLike(app, "com.welrovan.theme.Aurora"));
        assertFalse(ThemePrefs.getThemeIsLike(app, "Aurora"));
    }

    @Test
    public void applyDownloadsThemeSetsWallpaperAndMineShowsIt() throws Exception {
        KKStoreTabHostActivity store = store();
        // The Mine tab is opened before the apply, so the test checks that its list updates on its
        // own afterwards.
        MineTabActivity mine = tab(store, R.id.mine_tab);
        ThemeApplyActivity detail = openFirstTheme(store);
        detail.findViewById(R.id.theme_apply_button).performClick();
        // Apply starts the download activity for a result. It finishes with RESULT_OK after
        // writing Aurora/wallpaper.jpg and Aurora.zip.
        Intent download = shadowOf(detail).getNextStartedActivityForResult().intent;
        ThemeDownloadActivity downloading = Robolectric.buildActivity(ThemeDownloadActivity.class, download).setup().get();
        waitFor(downloading::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(downloading).getResultCode());
        assertTrue(new File(FileUtils.baseDir + "Aurora/wallpaper.jpg").exists());
        assertTrue(new File(FileUtils.baseDir + "Aurora.zip").exists());
        // Delivering the result starts the apply. canApply stays false until the apply ends, by
        // which point the system wallpaper has been set.
        shadowOf(detail).receiveResult(download, Activity.RESULT_OK, null);
        assertFalse(detail.canApply);
        waitFor(() -> detail.canApply);
        assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // Three built-ins plus Aurora at index 3, which is marked applied while the first built-in
        // is not.
        waitFor(() -> mine.themeView.mThemeDataList.size() == 4);
        ThemeItem aurora = mine.themeView.mThemeDataList.get(3);
        assertEquals("com.welrovan.theme.Aurora", ThemePrefs.getThemePackageName(app));
        assertTrue(aurora.applied);
        assertFalse(mine.themeView.mThemeDataList.get(0).applied);
    }

    @Test
    public void mineListsBuiltInsAndDownloadedThemesAndAppliesOne() throws Exception {
        download("Aurora");
        MineTabActivity mine = tab(store(), R.id.mine_tab);
        List<ThemeItem> list = mine.themeView.mThemeDataList;
        waitFor(() -> list.size() == 4);
        // After update and 300 ms without idling the looper, the list still holds 3 entries. It is
        // back to 4 only once waitFor runs the main looper.
        mine.themeView.update();
        Thread.sleep(300);
        assertEquals("the grid's list changes on the UI thread only", 3, list.size());
        waitFor(() -> list.size() == 4);
        assertEquals("Android O", list.get(0).name);
        assertEquals("Native", list.get(2).name);
        assertEquals("Aurora", list.get(3).name);
        // Position 2 is the built-in "Native". Applying it moves the applied mark off Aurora.
        mine.themeView.mThemeGridView.performItemClick(null, 2, 2);
        waitFor(() -> "com.oro.launcher.Native".equals(ThemePrefs.getThemePackageName(app)));
        assertTrue(list.get(2).applied);
        assertFalse(list.get(3).applied);
    }

    @Test
    public void deletingAppliedThemeReappliesSecondAndRemovesFiles() throws Exception {
        download("Blue Sky");
        // The downloaded theme is already the applied one, so deleting it forces a fallback.
        ThemePrefs.setThemePackageName(app, "com.welrovan.theme.Blue Sky");
        MineTabActivity mine = tab(store(), R.id.mine_tab);
        GridView grid = mine.themeView.mThemeGridView;
        waitFor(() -> grid.getCount() == 4);
        // A long click on position 3 deletes Blue Sky. The applied package falls back to the round
        // built-in, and both the directory and the %20 zip are removed. The grid drops to 3
        // entries, with entry 1 marked applied.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 3, 3);
        waitFor(() -> "com.oro.launcher.o.round".equals(ThemePrefs.getThemePackageName(app)));
        assertFalse(new File(FileUtils.baseDir + "Blue Sky").exists());
        assertFalse(new File(FileUtils.baseDir + "Blue%20Sky.zip").exists());
        waitFor(() -> grid.getCount() == 3);
        assertTrue(mine.themeView.mThemeDataList.get(1).applied);
    }

    @Test
    public void configWithoutThemesOrBrokenGivesBuiltInsOnly() throws Exception {
        download("Aurora");
        File served = Files.createTempDirectory("config").toFile();
        // The server URL is set to a temporary directory's file: URI, so the config file written
        // there is what the store reads.
        PrefUtil.prefs(app).edit().putString("store_server_url", served.toURI().toString()).commit();
        // One config has no "themes" key, and the other is cut-off JSON. In both cases the Mine
        // list holds just the 3 built-ins, even though Aurora is on disk. A fixed wait is used
        // because a waitFor on 3 could already pass before loading ends.
        for (String config : new String[]{"{\"layer_themes\": []}", "{\"themes\": [{\"theme_name\""}) {
            Files.write(new File(served, "theme_config.json").toPath(), config.getBytes());
            MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class).setup().get();
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertEquals(3, mine.themeView.mThemeDataList.size());
        }
    }

    @Test
    public void iconPackIsListedAppliedAndUninstalled() throws Exception {
        ComponentName pack = new ComponentName("com.example.pack", "com.example.pack.Icons");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(pack);
        // An activity answering this action is listed as an icon pack. The grid then has 2
        // entries, with the pack at position 1.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.THEMES"));
        MineTabActivity mine = tab(store(), R.id.mine_tab);
        GridView grid = mine.iconPackView.findViewById(R.id.icon_pack_grid);
        assertEquals(2, grid.getCount());
        grid.performItemClick(null, 1, 1);
        // Clicking the pack opens a dialog whose custom frame holds a ListView. Row 0 applies the
        // pack and row 1 uninstalls it.
        ListView rows = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals("com.example.pack", mine.iconPackView.appliedPackageName);
        assertEquals("com.example.pack", ThemePrefs.getThemePackageName(app));
        grid.performItemClick(null, 1, 1);
        rows = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        // Uninstalling sends ACTION_DELETE with a package: URI, and the applied icon pack falls
        // back to this app's own package.
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.pack", uninstall.getDataString());
        assertEquals(app.getPackageName(), mine.iconPackView.appliedPackageName);
    }
}
