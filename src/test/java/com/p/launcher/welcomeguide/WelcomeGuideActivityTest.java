/*
 * Robolectric tests of the welcome guide, whose pages are fragments found by tag. The helpers
 * view, pick and checked reach a view inside a page's fragment view, click it, or read a radio
 * button. Tests click a page's selectors and read back the prefs written through PrefUtil. They
 * also check that a guide opened over stored prefs shows those choices, that each help icon shows
 * its page's toast, and that Done either just finishes or also opens home settings, even after the
 * activity is rebuilt.
 */
package com.p.launcher.welcomeguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;

import c.i.g.PrefUtil;

import com.welrovan.plauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeGuideActivityTest
{
    private WelcomeGuideActivity activity;

    private View view(String tag, int id)
    {
        // findFragmentByTag returns null for an unknown tag, so a wrong tag fails here with a
        // NullPointerException. requireView throws if the fragment has no view yet.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).requireView().findViewById(id);
    }

    private void pick(String tag, int id)
    {
        view(tag, id).performClick();
    }

    private boolean checked(String tag, int id)
    {
        // The id must name a RadioButton, or the cast fails.
        return ((RadioButton) view(tag, id)).isChecked();
    }

    @Test
    public void eachPageStoresItsChoiceAndDoneFinishes()
    {
        activity = Robolectric.setupActivity(WelcomeGuideActivity.class);
        SharedPreferences p = PrefUtil.prefs(activity);
        pick("theme_fragment", R.id.right_select);
        // The left and right selectors of each page store different values for the same keys. The
        // right radio button's checked state shows that a click on the row's selector reaches the
        // radio group.
        assertEquals("com.oro.launcher.o.round", p.getString("theme_package_name", null));
        assertTrue(checked("theme_fragment", R.id.right_radio) && !checked("theme_fragment", R.id.left_radio));
        pick("theme_fragment", R.id.left_select);
        assertEquals("com.oro.launcher.o.emui", p.getString("theme_package_name", null));

        pick("drawer_fragment", R.id.right_select);
        assertEquals("Light", p.getString("pref_drawer_bg_color_style", null));
        // The Light drawer stores the dark icon-text colour as an int, while Dark stores the fixed
        // ARGB value 0xDFFFFFFF. Reading with a default of 0 makes a missing key fail the
        // assertion.
        assertEquals(activity.getColor(R.color.allapps_icon_text_dark_color), p.getInt("ui_drawer_color", 0));
        pick("drawer_fragment", R.id.left_select);
        assertEquals("Dark", p.getString("pref_drawer_bg_color_style", null));
        assertEquals(0xDFFFFFFF, p.getInt("ui_drawer_color", 0));

        pick("desktop_fragment", R.id.left_select);
        // The left desktop choice writes four keys at once: background 1, logo 0, and both
        // booleans false. The boolean defaults are true, so a missing key fails the assertion.
        assertEquals(1, p.getInt("ui_desktop_search_bar_background", -1));
        assertEquals(0, p.getInt("ui_desktop_search_bar_logo", -1));
        assertFalse(p.getBoolean("ui_dock_background_enable", true) || p.getBoolean("pref_hotseat_search", true));
        pick("desktop_fragment", R.id.right_select);
        assertTrue(p.getBoolean("pref_hotseat_search", false));

        String[] styles = {"vertical", "horizontal", "vertical_section"};
        float[] scales = {0.9f, 1f, 1.1f};
        int[] buttons = {R.id.rb_small, R.id.rb_normal, R.id.rb_large};
        // Order 1, 2, 0 changes the choice on every round and visits each button once. The
        // drawer-style and icon-size pages share the three button ids: small, normal and large map
        // to vertical, horizontal and vertical_section, and to scales 0.9, 1 and 1.1. Both icon
        // scales must follow the choice, and only the picked button may stay checked.
        for (int i : new int[]{1, 2, 0})
        {
            pick("drawer_style_fragment", buttons[i]);
            assertEquals(styles[i], p.getString("ui_drawer_style", null));
            pick("icon_size_fragment", buttons[i]);
            assertEquals(scales[i], p.getFloat("ui_desktop_icon_scale", 0), 0);
            assertEquals(scales[i], p.getFloat("ui_drawer_icon_scale", 0), 0);
            for (int b : buttons)
                assertEquals(b == buttons[i], checked("icon_size_fragment", b));
        }

        // With the apply page left at its default choice, Done starts nothing and only finishes
        // the activity.
        activity.findViewById(R.id.guide_done).performClick();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reopenedPagesShowStoredChoices()
    {
        // The prefs are written on the application before the guide is built, so every page reads
        // them when it is created.
        PrefUtil.prefs(RuntimeEnvironment.getApplication()).edit().putString("theme_package_name", "com.oro.launcher.o.round")
                .putString("pref_drawer_bg_color_style", "Light").putBoolean("pref_hotseat_search", false)
                .putString("ui_drawer_style", "horizontal").putFloat("ui_desktop_icon_scale", 1.1f).commit();
        activity = Robolectric.setupActivity(WelcomeGuideActivity.class);
        assertTrue(checked("theme_fragment", R.id.right_radio) && !checked("theme_fragment", R.id.left_radio));
        assertTrue(checked("drawer_fragment", R.id.right_radio) && !checked("drawer_fragment", R.id.left_radio));
        assertTrue(checked("desktop_fragment", R.id.left_radio) && !checked("desktop_fragment", R.id.right_radio));
        // Opening the desktop page re-applies its prefs.
        assertEquals(1, PrefUtil.prefs(activity).getInt("ui_desktop_search_bar_background", -1));
        // "horizontal" maps to the middle button, and the 1.1 scale maps to large. No apply choice
        // was stored, so that page shows below_radio checked.
        assertTrue(checked("drawer_style_fragment", R.id.rb_normal) && !checked("drawer_style_fragment", R.id.rb_small));
        assertTrue(checked("icon_size_fragment", R.id.rb_large) && !checked("icon_size_fragment", R.id.rb_normal));
        assertTrue(checked("apply_fragment", R.id.below_radio) && !checked("apply_fragment", R.id.above_radio));
    }

    @Test
    public void eachHelpIconShowsItsPagesToast()
    {
        activity = Robolectric.setupActivity(WelcomeGuideActivity.class);
        String[] tags = {"theme_fragment", "drawer_fragment", "desktop_fragment", "drawer_style_fragment", "icon_size_fragment"};
        int[] toasts = {R.string.quick_set_theme_toast, R.string.quick_set_drawer_toast, R.string.quick_set_desktop_toast,
                R.string.quick_set_drawer_style_toast, R.string.quick_set_icon_size_toast};
        // The first five pages share the help id style_toast, while the apply page uses its own
        // id. getTextOfLatestToast returns the most recent toast, so each assertion checks the
        // click just made.
        for (int i = 0; i < tags.length; i++)
        {
            pick(tags[i], R.id.style_toast);
            assertEquals(activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        pick("apply_fragment", R.id.style_toast_default_launcher);
        assertEquals(activity.getString(R.string.quick_set_default_launcher_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneAfterSetAsDefaultOpensHomeSettings()
    {
        ActivityController<WelcomeGuideActivity> guide = Robolectric.buildActivity(WelcomeGuideActivity.class).setup();
        activity = guide.get();
        // Picks the set-as-default option before the activity is rebuilt.
        pick("apply_fragment", R.id.above_radio);
        // A rebuilt guide (a turned screen) shows the choice, and Done acts on it.
        activity = guide.recreate().get();
        assertTrue(checked("apply_fragment", R.id.above_radio) && !checked("apply_fragment", R.id.below_radio));
        activity.findViewById(R.id.guide_done).performClick();
        // With that option chosen, Done starts the system's home-settings screen and then
        // finishes.
        assertEquals(Settings.ACTION_HOME_SETTINGS, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
