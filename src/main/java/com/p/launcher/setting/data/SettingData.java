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
}
