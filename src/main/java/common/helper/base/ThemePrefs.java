/*
 * Reads and writes the applied theme's package and per-theme like data under fixed preference
 * keys. Like flags and counts append a theme key to their prefixes, so two themes with the same
 * key share entries. Every setter writes with apply(), so the change is visible in memory at once
 * and reaches disk asynchronously.
 */
package common.helper.base;

import android.content.Context;

import c.i.g.PrefUtil;
import com.welrovan.theme.store.model.ThemeInfo;

/** The applied theme and the theme likes, kept in the launcher's one preferences store. */
public class ThemePrefs
{
    public static void setThemePackageName(Context context, String packageName)
    {
        PrefUtil.prefs(context).edit().putString("theme_package_name", packageName).apply();
    }

    public static String getThemePackageName(Context context)
    {
        // Null until a theme package has been stored.
        return PrefUtil.prefs(context).getString("theme_package_name", null);
    }

    public static int getThemeLikeNum(Context context, String key, int defaultNum)
    {
        // defaultNum comes back only while no count is stored for this key, which lets callers
        // seed it with the theme's own count.
        return PrefUtil.prefs(context).getInt("theme_like_num_" + key, defaultNum);
    }

    public static void setThemeLikeNum(Context context, String key, int num)
    {
        PrefUtil.prefs(context).edit().putInt("theme_like_num_" + key, num).apply();
    }

    public static boolean getThemeIsLike(Context context, String key)
    {
        return PrefUtil.prefs(context).getBoolean("theme_is_like_" + key, false);
    }

    public static void setThemeIsLike(Context context, String key, boolean like)
    {
        PrefUtil.prefs(context).edit().putBoolean("theme_is_like_" + key, like).apply();
    }

    /** Adds one to the theme's stored like count (keyed by package when it has an install path). */
    public static void setLikeNumAdd(Context context, ThemeInfo info)
    {
        addLikeNum(context, info, 1);
    }

    public static void setLikeNumMin(Context context, ThemeInfo info)
    {
        addLikeNum(context, info, -1);
    }

    /**
     * Read-modify-write: the stored count, or the theme's own count when none is stored yet, plus
     * delta. With nothing stored and packageLikeNum 10, a decrement stores 9.
     */
    private static void addLikeNum(Context context, ThemeInfo info, int delta)
    {
        // A non-null installPath selects the package name as key and packageLikeNum as default;
        // otherwise themeName and likeNum are used.
        boolean isPackage = info.installPath != null;
        String key = isPackage ? info.packageName : info.themeName;
        setThemeLikeNum(context, key, getThemeLikeNum(context, key, isPackage ? info.packageLikeNum : info.likeNum) + delta);
    }
}
