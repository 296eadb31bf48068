package com.p.launcher.setting.data;

import android.content.Context;

import c.i.g.PrefUtil;

/** Named launcher settings, kept in the one preferences store. */
public class SettingData
{
    public static String getDrawerBgColorStyle(Context context)
    {
        return PrefUtil.prefs(context).getString("pref_drawer_bg_color_style", "Dark");
    }

    public static void setDrawerBgColorStyle(Context context, String style)
    {
        PrefUtil.prefs(context).edit().putString("pref_drawer_bg_color_style", style).apply();
    }

    /** The colour picked for the "Custom" drawer style. */
    public static int getDrawerCustomBgColor(Context context)
    {
        return PrefUtil.prefs(context).getInt("pref_drawer_bg_color", 0xFF37474F);
    }

    public static boolean getCommonLockHiddenApp(Context context)
    {
        return PrefUtil.prefs(context).getBoolean("pref_common_lock_hidden_app", false);
    }

    /** The stored unlock pattern; empty when none is set. */
    public static String getCommonChangeUnlockPattern(Context context)
    {
        return PrefUtil.prefs(context).getString("pref_common_change_unlock_pattern", "");
    }

    /** The drawer's background colour for the stored drawer style. */
    public static int getDrawerBgColor(Context context)
    {
        switch (getDrawerBgColorStyle(context))
        {
            case "Light":
                return 0xFFF2F2F2;
            case "Custom":
                return getDrawerCustomBgColor(context);
            case "Transparent":
                return 0x33000000;
            default:
                return 0xE6202124;
        }
    }

    /** Whether the desktop is locked: no item can be dragged. */
    public static boolean getCommonLockDesktop(Context context)
    {
        return PrefUtil.prefs(context).getBoolean("pref_common_lock_desktop", false);
    }
}
