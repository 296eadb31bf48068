package c.i.g;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the launcher's one preferences store. LauncherPrefs, SettingData and ThemePrefs
 * use the same store, so a key written through one is read through another.
 */
public class PrefUtil
{
    public static SharedPreferences prefs(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean getBoolean(Context context, String key, int defaultResId)
    {
        return prefs(context).getBoolean(key, context.getResources().getBoolean(defaultResId));
    }

    public static String getString(Context context, String key, int defaultResId)
    {
        return prefs(context).getString(key, context.getString(defaultResId));
    }

    public static float getFloatCustomDefault(Context context, String key, float defaultValue)
    {
        return prefs(context).getFloat(key, defaultValue);
    }

    public static void putFloat(Context context, String key, float value)
    {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultResId)
    {
        return prefs(context).getInt(key, context.getResources().getInteger(defaultResId));
    }

    /** The colour that tints the given part (2: the drawer's search bar) in dark mode; -1 when none is set. */
    public static int getDarkModeColor(Context context, int part)
    {
        return prefs(context).getInt("ui_dark_mode_color_" + part, -1);
    }

    public static int getDrawerGridRow(Context context)
    {
        return getInt(context, "ui_drawer_grid_row", com.welrovan.plauncher.R.integer.default_drawer_grid_row);
    }

    public static int getDrawerGridColumn(Context context)
    {
        return getInt(context, "ui_drawer_grid_column", com.welrovan.plauncher.R.integer.default_drawer_grid_column);
    }

    /** The notification dock's phone app, as "package/class"; empty when none is chosen. */
    public static String getNotificationDockDefaultPhoneCom(Context context)
    {
        return prefs(context).getString("notification_dock_default_phone_com", "");
    }

    /** The apps the drawer hides, each as "package/class". */
    public static java.util.Set<String> getHiddenApps(Context context)
    {
        return prefs(context).getStringSet("hidden_apps", java.util.Collections.emptySet());
    }
}
