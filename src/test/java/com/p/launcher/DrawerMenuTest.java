/*
 * Robolectric tests for the drawer's overflow menu: each opens the Launcher with fake apps, picks
 * an entry by id from the five-item popup, answers any dialog, and checks the drawer, stored
 * preferences or the activity started for result. Apps get install times one second apart so
 * sort-by-install order is fixed, and the guide is marked shown so it does not start first. Style
 * choices that kill the process are observed by pausing and resuming the same controller.
 */
package com.p.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.i.g.PrefUtil;

import com.p.launcher.allapps.AllAppsContainerView;
import com.p.launcher.allapps.SimpleDropDownAdapter;
import com.p.launcher.locker.UnlockPatternActivity;
import com.p.launcher.setting.SettingsActivity;
import com.welrovan.plauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PrefUtil.prefs(app);
    /**
     * Kept so tests can pause and resume the same activity and read it again after a style change.
     */
    private ActivityController<Launcher> controller;

    /** Starts the Launcher with apps, each installed a second after the one before. */
    private Launcher start(String... labels)
    {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (int i = 0; i < labels.length; i++)
        {
            TestApps.add(labels[i]);
            // i + 1 seconds: the first label is the oldest, so newest-installed order reverses the
            // argument order. The package name is com.example plus the lowercased label, the one
            // TestApps.add registers for it.
            pm.getInternalMutablePackageInfo("com.example." + labels[i].toLowerCase()).firstInstallTime = 1000L * (i + 1);
        }
        // Marks the welcome guide as seen; otherwise the first start would open the guide.
        prefs.edit().putBoolean("launcher_guide_shown", true).commit();
        controller = Robolectric.buildActivity(Launcher.class).setup();
        return controller.get();
    }

    private AllAppsContainerView drawer()
    {
        return controller.get().findViewById(R.id.apps_view);
    }

    private List<String> titles()
    {
        // Reads the drawer's app model rather than views, so order is checked without depending on
        // layout.
        return drawer().mApps.getApps().stream().map(app -> app.title.toString()).collect(Collectors.toList());
    }

    private void menu(int id)
    {
        // The menu view toggles its own dropdown; the latest popup window holds the ListView of
        // items.
        drawer().mMenuView.toggleDropDownList(drawer().mMenuView);
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(5, items.getCount());
        // Clicks the item whose id matches; in these tests 301 is hide apps, 302 colour style, 303
        // drawer settings, 304 drawer style and 305 sort. An unknown id clicks nothing.
        for (int i = 0; i < 5; i++)
            if (((SimpleDropDownAdapter.DropDownItem) items.getItemAtPosition(i)).id == id) items.performItemClick(null, i, 0);
    }

    private static void choose(int index)
    {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        // One second of main-looper time lets the work posted after the choice run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void resume()
    {
        // The tests read changed settings only after this pause/resume cycle; the idle drains what
        // it posts.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void hideAppsLeavesThePickedAppsOutOfTheDrawer()
    {
        Launcher launcher = start("Maps", "Camera", "Clock");
        menu(301);
        // While the hide-apps picker is open the drag layer is invisible; it is expected visible
        // again after the result.
        assertEquals(View.INVISIBLE, launcher.getDragLayer().getVisibility());
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        // 1001 is the hide-apps request; its intent is fed to a real HideAppsShowActivity.
        assertEquals(1001, request.requestCode);
        Activity hide = Robolectric.buildActivity(HideAppsShowActivity.class, request.intent).setup().get();
        ListView list = (ListView) shadowOf(hide).getContentView();
        list.performItemClick(null, 0, 0); // Camera
        list.performItemClick(null, 1, 0); // Clock
        // The result carries no data, yet the drawer then shows only Maps, reflecting the two
        // picks.
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("Maps"), titles());
        assertEquals(View.VISIBLE, launcher.getDragLayer().getVisibility());
    }

    @Test
    public void lockedHiddenAppsOpenOnlyAfterTheStoredPattern()
    {
        // With the hidden-app lock on but no pattern stored, the first menu pick starts nothing
        // for result.
        prefs.edit().putBoolean("pref_common_lock_hidden_app", true).commit();
        Launcher launcher = start("Maps");
        menu(301);
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
        prefs.edit().putString("pref_common_change_unlock_pattern", "159").commit();
        menu(301);
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(1101, request.requestCode);
        Activity unlock = Robolectric.buildActivity(UnlockPatternActivity.class, request.intent).setup().get();
        ViewGroup grid = (ViewGroup) shadowOf(unlock).getContentView();
        // Taps dots 1, 5, 8 and then 1, 5, 9: the first three don't match "159" and raise the
        // wrong-pattern toast, the next three match.
        for (int dot : new int[]{1, 5, 8, 1, 5, 9}) grid.getChildAt(dot - 1).performClick();
        assertEquals("Wrong pattern, try again", ShadowToast.getTextOfLatestToast());
        // A match sets RESULT_OK and finishes; the launcher then goes on to the hide-apps screen
        // with request 1001.
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        assertTrue(unlock.isFinishing());
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(1001, shadowOf(launcher).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void sortByNewestInstalledHidesTheRulerAndIsRefusedWithSections()
    {
        start("Beta", "Alpha", "Camera");
        // The default order is A–Z whatever the install order.
        assertEquals(Arrays.asList("Alpha", "Beta", "Camera"), titles());
        menu(305);
        // Index 1 is newest installed: Camera (3 s), Alpha (2 s), Beta (1 s).
        choose(1);
        assertEquals(Arrays.asList("Camera", "Alpha", "Beta"), titles());
        // The letter ruler is hidden in this sort mode.
        assertEquals(View.GONE, drawer().getRulerView().getVisibility());

        prefs.edit().putString("ui_drawer_style", "vertical_section").commit();
        // Clears the dialog record so the null check below sees only dialogs from this second
        // launcher.
        ShadowAlertDialog.reset();
        // start() with no labels adds no apps and builds a fresh activity that reads the section
        // style just stored.
        start();
        menu(305);
        // In the section style, sorting is refused with a toast and no dialog.
        assertEquals(app.getString(R.string.drawer_sort_disable_tips), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sectionStyleResetsTheSortMode()
    {
        // Sort mode 1 is the newest-installed mode; choosing the section style (index 2) must
        // reset it to 0.
        prefs.edit().putInt("ui_drawer_sort_mode", 1).commit();
        start("Maps");
        menu(304);
        choose(2);
        assertEquals(0, prefs.getInt("ui_drawer_sort_mode", 1));
        // The section style also gives the list the section start margin as left padding.
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.all_apps_grid_view_start_margin_with_sections),
                controller.get().findViewById(R.id.apps_list_view).getPaddingLeft());
    }

    @Test
    public void colourStylesAreStoredAndTheDrawerFollowsThem()
    {
        start("Maps");
        menu(302);
        // Choosing index 0 kills the process; after resume the background is the light 0xFFF2F2F2.
        choose(0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        resume();
        assertEquals(0xFFF2F2F2, background());

        menu(302);
        // Index 4 opens a custom colour picker: child 1 is the hex field and child 2 the alpha
        // bar, so alpha 0x80 over 112233 gives 0x80112233.
        choose(4);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup fields = (ViewGroup) shadowOf(picker).getView();
        ((EditText) fields.getChildAt(1)).setText("112233");
        ((SeekBar) fields.getChildAt(2)).setProgress(0x80);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        resume();
        assertEquals(0x80112233, background());
    }

    /**
     * Colour of the view behind the drawer; the cast fails if the style made it a bitmap.
     */
    private int background()
    {
        return ((ColorDrawable) controller.get().findViewById(R.id.reveal_view).getBackground()).getColor();
    }

    @Test
    public void blurWallpaperNeedsAStillWallpaper() throws Exception
    {
        // A still bitmap wallpaper is set before start so blurring has a source.
        WallpaperManager.getInstance(app).setBitmap(Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888));
        start("Maps");
        // A non-null WallpaperInfo makes the shadow report a live wallpaper; one built from an
        // empty parcel is enough.
        ReflectionHelpers.setStaticField(ShadowWallpaperManager.class, "wallpaperInfo", WallpaperInfo.CREATOR.createFromParcel(Parcel.obtain()));
        menu(302);
        // Index 3 is blur: with a live wallpaper it is refused with a toast, nothing is stored and
        // the process is not killed.
        choose(3);
        assertEquals(app.getString(R.string.live_wallpaper_can_not_blur), ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("pref_drawer_bg_color_style", null));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Back to a still wallpaper, the same choice now takes effect and the background becomes a
        // bitmap.
        ReflectionHelpers.setStaticField(ShadowWallpaperManager.class, "wallpaperInfo", null);
        menu(302);
        choose(3);
        resume();
        assertTrue(controller.get().findViewById(R.id.reveal_view).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void drawerSettingsOpenOnTheDrawerPageAndChangesShowInTheDrawer()
    {
        Launcher launcher = start("Maps");
        menu(303);
        // Started without a result; its intent opens the settings on the drawer page.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals("Drawer settings", settings.getTitle().toString());
        settings.getListView().performItemClick(null, 4, 0); // Columns
        // The first column choice gives three spans.
        choose(0);
        ShadowAlertDialog.getLatestAlertDialog().dismiss(); // posted to the dialog's window, which Robolectric doesn't attach
        resume();
        RecyclerView list = controller.get().findViewById(R.id.apps_list_view);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }
}
