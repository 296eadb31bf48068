/*
 * Opens the drawer settings screen and titles it after the preference named by the "page" extra.
 * Three list settings are kept as integers in the shared store: each list opens on the stored
 * number, and writes the number the user picks back.
 */
package com.p.launcher.setting;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import c.i.g.PrefUtil;

import com.p.launcher.Launcher;
import com.welrovan.plauncher.R;

/** The launcher's settings; its one page is the drawer's ("Draw"), in the one preferences store. */
public class SettingsActivity extends PreferenceActivity
{
    public static void startLauncherSetting(Launcher launcher, String page)
    {
        launcher.startActivity(new Intent(launcher, SettingsActivity.class).putExtra("page", page));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.drawer_settings);
        // The "page" extra must be a key in drawer_settings; that preference's title becomes the
        // screen title.
        setTitle(findPreference(getIntent().getStringExtra("page")).getTitle());
        // The launcher reads these as numbers: the lists show and store them as such.
        String[] keys = {"ui_drawer_sort_mode", "ui_drawer_grid_column", "ui_drawer_grid_row"};
        int[] defaults = {R.integer.default_drawer_sort, R.integer.default_drawer_grid_column, R.integer.default_drawer_grid_row};
        for (int i = 0; i < keys.length; i++)
        {
            String key = keys[i];
            ListPreference pref = (ListPreference) findPreference(key);
            // ListPreference holds strings, so the stored int (or the resource default) is shown
            // as its decimal text; for example, 4 becomes "4".
            pref.setValue(String.valueOf(PrefUtil.getInt(this, key, defaults[i])));
            pref.setOnPreferenceChangeListener((p, value) -> {
                // The picked entry value is parsed back to an int, so every entry value of these
                // lists must be a decimal number. Returning true lets the list take the new value.
                LauncherPrefs.putInt(this, key, Integer.parseInt((String) value));
                return true;
            });
        }
    }
}
