/*
 * Static setters that each write one launcher setting into the preferences store that PrefUtil
 * returns. Each uses apply(), which updates the in-memory values at once and writes to disk later,
 * which is why OsUtil.killSelf commits before it ends the process.
 */
package com.p.launcher.setting;

import android.content.Context;

import c.i.g.PrefUtil;

/** Writes launcher settings into the one preferences store that PrefUtil reads. */
public class LauncherPrefs
{
    public static void putInt(Context context, String key, int value)
    {
        PrefUtil.prefs(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value)
    {
        PrefUtil.prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value)
    {
        PrefUtil.prefs(context).edit().putBoolean(key, value).apply();
    }
}
