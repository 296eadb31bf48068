/*
 * Robolectric tests of the Launcher's app drawer as a user sees it: each builds the activity with
 * fake apps, then types, taps, sends keys, touches, insets or package broadcasts and compares what
 * is on screen. shownTitles reads only attached TextViews with non-zero height, so it lists what
 * is visibly in the list, including the no-results message. Preferences written with commit before
 * start set the drawer's columns, colours and style.
 */
package com.p.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.i.g.PrefUtil;

import com.p.launcher.allapps.AllAppsContainerView;
import com.p.launcher.allapps.AlphabeticalAppsList;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.welcomeguide.WelcomeGuideActivity;
import com.p.launcher.view.RulerView;
import com.welrovan.plauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest
{
    private Launcher launcher;


    private Launcher start(String... apps)
    {
        // Each call builds a new activity, so calling it twice in one test restarts the launcher
        // over the apps already added plus any new labels.
        TestApps.add(apps);
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    private List<String> shownTitles()
    {
        // Idling first lets a pending search filter or rebind reach the list.
        ShadowLooper.idleMainLooper();
        RecyclerView list = launcher.findViewById(R.id.apps_list_view);
        List<String> titles = new ArrayList<>();
        // Zero-height children are skipped, so only rows actually shown are counted.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i) instanceof TextView && list.getChildAt(i).getHeight() > 0)
                titles.add(((TextView) list.getChildAt(i)).getText().toString());
        return titles;
    }

    private TextView input()
    {
        return launcher.findViewById(R.id.search_box_input);
    }

    private AllAppsContainerView appsView()
    {
        return launcher.findViewById(R.id.apps_view);
    }

    @Test
    public void drawerListsAppsAtoZInTheGridColumnsAndStyleColours()
    {
        // Three columns are requested; they are checked as the grid's span count.
        PrefUtil.prefs(RuntimeEnvironment.getApplication()).edit().putInt("ui_drawer_grid_column", 3).commit();
        start("Maps", "Camera", "Émile", "1Password", "Clock");
        // The digit sorts first and É sorts with E, between Clock and Maps.
        assertEquals(Arrays.asList("1Password", "Camera", "Clock", "Émile", "Maps"), shownTitles());
        RecyclerView list = launcher.findViewById(R.id.apps_list_view);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // With the default style, labels are white.
        assertEquals(Color.WHITE, ((TextView) list.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void lightStyleDrawsDarkLabelsOnALightBackground()
    {
        // Stored through the settings class before start; the light style gives the dark label
        // colour and a 0xFFF2F2F2 background.
        SettingData.setDrawerBgColorStyle(RuntimeEnvironment.getApplication(), "Light");
        start("Maps");
        RecyclerView list = launcher.findViewById(R.id.apps_list_view);
        assertEquals(launcher.getColor(R.color.allapps_icon_text_dark_color), ((TextView) list.getChildAt(0)).getCurrentTextColor());
        assertEquals(0xFFF2F2F2, ((ColorDrawable) launcher.findViewById(R.id.reveal_view).getBackground()).getColor());
    }

    @Test
    public void tappingAnIconStartsThatApp()
    {
        start("Maps", "Camera");
        // Drops the guide start queued on first run, so the next started activity is the tapped
        // app's.
        shadowOf(launcher).getNextStartedActivity();
        RecyclerView list = launcher.findViewById(R.id.apps_list_view);
        // A–Z puts Camera first, so child 1 is Maps.
        list.getChildAt(1).performClick();
        assertEquals(new ComponentName("com.example.maps", "com.example.Main"), shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void firstRunOpensTheGuideOnce()
    {
        start("Maps");
        assertEquals(WelcomeGuideActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // A second activity in the same test: the guide counts as shown, so nothing starts.
        start();
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void followsPackageInstallsAndRemovals()
    {
        start("Maps");
        TestApps.add("Camera");
        // The package is registered first, then announced; the drawer then lists it in A–Z order.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.camera")));
        assertEquals(Arrays.asList("Camera", "Maps"), shownTitles());
        // For removal the package leaves the package manager before the broadcast.
        shadowOf(launcher.getPackageManager()).removePackage("com.example.camera");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.camera")));
        assertEquals(Arrays.asList("Maps"), shownTitles());
    }

    @Test
    public void searchFiltersByNameAndClearingRestores()
    {
        start("Maps", "Camera", "Calculator", "Google Maps");
        input().setText("ca");
        // "ca" matches both names starting with it.
        assertEquals(Arrays.asList("Calculator", "Camera"), shownTitles());
        input().setText("ma");
        // "ma" matches Maps and the second word of Google Maps but not Camera, which has "ma" only
        // inside a word.
        assertEquals(Arrays.asList("Google Maps", "Maps"), shownTitles());
        input().setText("qq");
        // No match leaves one row with the not-found message.
        assertEquals(Arrays.asList("No apps found for \"qq\""), shownTitles());
        // Whitespace-only input counts as empty, so all four apps come back.
        input().setText("  ");
        assertTrue(appsView().isSearchBarEmpty());
        assertEquals(4, shownTitles().size());
    }

    @Test
    public void typingInTheDrawerStartsASearch()
    {
        start("Maps", "Camera");
        // A key press while the drawer is open moves focus to the search box and types the letter
        // there.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_M));
        assertTrue(input().isFocused());
        assertEquals("m", input().getText().toString());
        assertEquals(Arrays.asList("Maps"), shownTitles());
    }

    @Test
    public void rulerJumpsToTheLetterAndReleaseRestores()
    {
        start("Alpha", "Beta", "Camera", "Delta", "Echo", "Fox", "Golf", "Hotel", "India", "Juliet", "Kilo",
                "Lima", "Mike", "November", "Oscar", "Papa", "Quebec", "Romeo", "Sierra", "Tango", "Uniform", "Victor");
        RulerView ruler = launcher.findViewById(R.id.ruler_view);
        // The ruler's inner height is split into 27 equal slots and the touch lands mid-slot 9
        // counted from 0, which the test expects to be I, so the list jumps to India.
        float y = ruler.getPaddingTop() + (ruler.getHeight() - ruler.getPaddingTop() - ruler.getPaddingBottom()) / 27f * 9.5f;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("India", shownTitles().get(0));
        TextView toast = appsView().getRulerToastView();
        assertEquals("I", toast.getText().toString());
        assertEquals(View.VISIBLE, toast.getVisibility());
        // While the ruler is held, the A–Z tip is hidden.
        assertEquals(0f, appsView().getTipAToZ().getAlpha(), 0);
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
        // A second after release the ruler is fully opaque again and the letter toast is gone, but
        // the list stays at India.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1f, ruler.getAlpha(), 0);
        assertEquals(View.GONE, toast.getVisibility());
        assertEquals("India", shownTitles().get(0));
    }

    @Test
    public void insetsPlaceSearchBarListRulerAndTipBelowTheStatusBar()
    {
        start("Maps");
        // 50 px top and 30 px bottom system insets.
        launcher.getDragLayer().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(0, 50, 0, 30)).build());
        ShadowLooper.idleMainLooper();
        // Search bar height plus the 50 px top inset; list and ruler start below it, the ruler
        // ends 30 px above the bottom, and the tip sits a further 0.4 icon sizes lower.
        int bar = launcher.getResources().getDimensionPixelSize(R.dimen.all_apps_search_bar_height) + 50;
        assertEquals(bar, launcher.findViewById(R.id.search_container).getHeight());
        assertEquals(bar, launcher.findViewById(R.id.apps_list_view).getTop());
        View ruler = launcher.findViewById(R.id.ruler_view);
        assertEquals(bar, ruler.getTop());
        assertEquals(launcher.getDragLayer().getHeight() - 30, ruler.getBottom());
        assertEquals(50, launcher.findViewById(R.id.status_bar_bg).getHeight());
        assertEquals(bar + (int) (launcher.getDeviceProfile().allAppsIconSizePx * 0.4f), launcher.findViewById(R.id.tip_a_z).getTop());
    }

    @Test
    public void backClosesTheDrawerAndClearsTheSearch()
    {
        start("Maps", "Camera");
        input().setText("ca");
        // Back closes the drawer and clears the typed query, so reopening shows the full list.
        launcher.onBackPressed();
        assertFalse(launcher.isAppsViewVisible());
        assertEquals("", input().getText().toString());
        launcher.findViewById(R.id.all_apps_button).performClick();
        assertTrue(launcher.isAppsViewVisible());
        assertEquals(Arrays.asList("Camera", "Maps"), shownTitles());
    }

    @Test
    public void verticalSectionStyleKeepsABreakBeforeEachSection()
    {
        PrefUtil.prefs(RuntimeEnvironment.getApplication()).edit().putString("ui_drawer_style", "vertical_section").commit();
        start("Maps", "Camera", "Clock", "Phone");
        RecyclerView list = launcher.findViewById(R.id.apps_list_view);
        assertEquals(launcher.getResources().getDimensionPixelSize(R.dimen.all_apps_grid_view_start_margin_with_sections), list.getPaddingLeft());
        // Maps, Camera, Clock and Phone form sections C, M and P, giving two breaks: before M and
        // before P.
        assertEquals(2, countBreaks());
        // Switching back to plain vertical and restarting removes every break.
        PrefUtil.prefs(launcher).edit().putString("ui_drawer_style", "vertical").commit();
        start();
        assertEquals(0, countBreaks());
    }

    private int countBreaks()
    {
        int breaks = 0;
        // Counts section-break items in the adapter model, independent of what is laid out.
        for (AlphabeticalAppsList.AdapterItem item : appsView().mApps.getAdapterItems())
            if (item.viewType == AlphabeticalAppsList.VIEW_TYPE_SECTION_BREAK) breaks++;
        return breaks;
    }
}
