package common.helper.base;

import android.content.Context;

import c.i.g.PrefUtil;

/** The applied theme and the theme likes, kept in the launcher's one preferences store. */
public class ThemePrefs
{
    public static void setThemePackageName(Context context, String packageName)
    {
        PrefUtil.prefs(context).edit().putString("theme_package_name", packageName).apply();
    }

    public static String getThemePackageName(Context context)
    {
        return PrefUtil.prefs(context).getString("theme_package_name", null);
    }
}
