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
}
