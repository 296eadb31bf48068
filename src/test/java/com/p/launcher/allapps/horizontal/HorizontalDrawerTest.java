/*
 * Robolectric tests of the launcher's paged app drawer, set to 3 columns by 2 rows, so each page
 * holds six cells. Each test registers apps through TestApps, builds the Launcher with start, then
 * reads pages through page and cells and drives the pager and the letter ruler with synthetic
 * MotionEvents. Package changes are simulated in two steps: the shadow package manager is changed
 * first, then the matching broadcast is sent. The main looper is idled after each step so posted
 * UI work has run before the assertions read the views.
 */
package com.p.launcher.allapps.horizontal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import c.i.f.AppUsageRecorder;
import c.i.g.PrefUtil;

import com.p.launcher.Launcher;
import com.p.launcher.TestApps;
import com.p.launcher.allapps.AllAppsContainerView;
import com.p.launcher.util.ComponentKey;
import com.p.launcher.view.RulerView;
import com.welrovan.plauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HorizontalDrawerTest
{
    private Launcher launcher;
    private AppsCustomizePagedView pager;


    /**
     * Runs before each test and before start builds the launcher, so the drawer reads these prefs
     * when it is created. commit writes them synchronously. The six cells per page that every page
     * assertion expects come from this 3x2 grid.
     */
    @Before
    public void horizontalStyleWithThreeByTwoPages()
    {
        PrefUtil.prefs(RuntimeEnvironment.getApplication()).edit().putString("ui_drawer_style", "horizontal")
                .putInt("ui_drawer_grid_column", 3).putInt("ui_drawer_grid_row", 2).commit();
    }

    /**
     * The apps must be in the package manager before the activity is built, or the first load will
     * not see them. Idling after setup lets work posted during creation run, so the pager already
     * holds its pages when it is looked up.
     */
    private void start(String... apps)
    {
        TestApps.add(apps);
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ShadowLooper.idleMainLooper();
        pager = launcher.findViewById(R.id.apps_customize_pane_content);
    }

    /** The labels on a page, empty cells as "". */
    private List<String> page(int index)
    {
        // Non-TextView children map to "", so empty cells keep their place in the list. The list
        // is as long as the child count, so a last page lists only its filled cells, e.g. ("Golf",
        // "Hotel").
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < cells(index).getChildCount(); i++)
            labels.add(cells(index).getChildAt(i) instanceof TextView ? ((TextView) cells(index).getChildAt(i)).getText().toString() : "");
        return labels;
    }

    /** A swipe to the left across a page's icons. */
    private void swipeLeft()
    {
        // The five events share down time t and are 10 ms apart. x runs 0.9, 0.7, 0.5, 0.3, 0.1 of
        // the width, which is 80% of a page to the left in 40 ms. A quarter of the height falls in
        // the first of the two icon rows. Event 0 is DOWN, event 4 is UP and the rest are MOVE.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 4f;
        for (int i = 0; i <= 4; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 4
                    ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, pager.getWidth() * (0.9f - 0.2f * i), y, 0));
    }

    private ViewGroup cells(int page)
    {
        // Children are in cell order, so with 3 columns index 3 is the first cell of the second
        // row.
        return ((AppsCustomizeCellLayout) pager.getPageAt(page)).getShortcutsAndWidgets();
    }

    private int colour(int page, int cell)
    {
        // The cell must hold a TextView. The tests compare this colour with the accent colour to
        // see which icon the ruler has highlighted.
        return ((TextView) cells(page).getChildAt(cell)).getCurrentTextColor();
    }

    private void touchRuler(int action, char letter)
    {
        RulerView ruler = launcher.findViewById(R.id.ruler_view);
        // The padded height is split into 27 equal rows, '#' followed by A to Z. The y below is
        // the centre of the letter's row. For 'B' (index 2) that is paddingTop + row * 2.5. The x
        // of 5 px touches near the ruler's left edge.
        float row = (ruler.getHeight() - ruler.getPaddingTop() - ruler.getPaddingBottom()) / 27f;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5,
                ruler.getPaddingTop() + row * ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter) + 0.5f), 0));
    }

    private void broadcast(String action, String pkg)
    {
        // The data is a package: URI carrying the package name. Idling afterwards lets the
        // launcher's receiver finish updating the pages before the test reads them.
        launcher.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pagesSwipeRulerJumpsAndFollowPackages()
    {
        // Eight apps fill page 0 with six and put the remaining two on page 1.
        start("Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot", "Golf", "Hotel");
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.apps_customize_pane).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.apps_list_view).getVisibility());
        assertEquals(0, pager.getCurrentPage());
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot"), page(0));
        assertEquals(Arrays.asList("Golf", "Hotel"), page(1));
        // The second row starts at half the pager's height, which means the two rows split the
        // page height evenly.
        assertEquals(pager.getHeight() / 2, cells(0).getChildAt(3).getTop());

        swipeLeft();
        assertEquals(1, pager.getCurrentPage());

        // Touching G jumps to the page holding Golf and highlights it in the accent colour. Moving
        // to B switches to page 0 and moves the highlight to Bravo in cell 1. After UP and a
        // second of looper time, no highlight is left.
        int accent = launcher.getColor(R.color.colorAccent);
        touchRuler(MotionEvent.ACTION_DOWN, 'G');
        assertEquals(1, pager.getCurrentPage());
        assertEquals(accent, colour(1, 0));
        touchRuler(MotionEvent.ACTION_MOVE, 'B');
        assertEquals(0, pager.getCurrentPage());
        assertEquals(accent, colour(0, 1));
        assertNotEquals(accent, colour(1, 0));
        touchRuler(MotionEvent.ACTION_UP, 'B');
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertNotEquals(accent, colour(0, 1));

        // India sorts after Hotel, so it is appended to page 1. Removing Bravo shifts every later
        // app back one cell, which moves Golf onto page 0.
        TestApps.add("India");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.india");
        assertEquals(Arrays.asList("Golf", "Hotel", "India"), page(1));
        shadowOf(launcher.getPackageManager()).removePackage("com.example.bravo");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.bravo");
        assertEquals(Arrays.asList("Alpha", "Charlie", "Delta", "Echo", "Foxtrot", "Golf"), page(0));
        assertEquals(Arrays.asList("Hotel", "India"), page(1));

        // Drains any activity started earlier, so the next call returns the launch caused by the
        // click. Cell 1 of page 1 is India after the removal.
        shadowOf(launcher).getNextStartedActivity();
        cells(1).getChildAt(1).performClick();
        assertEquals("com.example.india", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void suggestionsFillTheFirstRowsAndLeaveWithTheirApp()
    {
        // Launches are recorded before the launcher starts: echo twice and delta once. In the
        // expected layout the suggested apps fill the first row by count, Echo then Delta, and the
        // third cell stays empty. The alphabetical list begins on the next row and still includes
        // both suggested apps.
        for (String app : new String[]{"echo", "delta", "echo"})
            AppUsageRecorder.getInstance(RuntimeEnvironment.getApplication()).recordLaunch(new ComponentName("com.example." + app, "com.example.Main"));
        start("Alpha", "Bravo", "Charlie", "Delta", "Echo");
        assertEquals(Arrays.asList("Echo", "Delta", "", "Alpha", "Bravo", "Charlie"), page(0));
        assertEquals(Arrays.asList("Delta", "Echo"), page(1));
        // The ruler's D jumps to page 1, where the alphabetical Delta is, not to the suggestion on
        // page 0.
        touchRuler(MotionEvent.ACTION_DOWN, 'D');
        assertEquals(1, pager.getCurrentPage());

        // Removing echo drops both its suggestion and its list entry. The suggestion row keeps its
        // three cells, so Delta is followed by two empty ones.
        shadowOf(launcher.getPackageManager()).removePackage("com.example.echo");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.echo");
        assertEquals(Arrays.asList("Delta", "", "", "Alpha", "Bravo", "Charlie"), page(0));
        assertEquals(Arrays.asList("Delta"), page(1));
    }

    @Test
    public void searchShowsTheListClearingShowsThePagesAndInsetsClearTheNavigationBar()
    {
        // Typing text swaps the pages for the search list, and clearing the text swaps them back.
        start("Alpha", "Bravo");
        View pane = launcher.findViewById(R.id.apps_customize_pane);
        View list = launcher.findViewById(R.id.apps_list_view);
        TextView input = launcher.findViewById(R.id.search_box_input);
        input.setText("br");
        assertEquals(View.GONE, pane.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        input.setText("");
        assertEquals(View.VISIBLE, pane.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // Insets of 50 at the top and 30 at the bottom. The pane must start below the search bar
        // plus the top inset. The pager's bottom, offset by the pane's top, must end 30 px above
        // the drag layer's bottom.
        launcher.getDragLayer().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(0, 50, 0, 30)).build());
        ShadowLooper.idleMainLooper();
        assertEquals(launcher.getResources().getDimensionPixelSize(R.dimen.all_apps_search_bar_height) + 50, pane.getTop());
        assertEquals(launcher.getDragLayer().getHeight() - 30, pager.getBottom() + pane.getTop());
    }
}
