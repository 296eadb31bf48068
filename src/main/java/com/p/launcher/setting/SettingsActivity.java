package com.p.launcher.setting;

import android.app.Activity;
import android.content.Intent;

import com.p.launcher.Launcher;

/** The launcher's settings. */
public class SettingsActivity extends Activity
{
    public static void startLauncherSetting(Launcher launcher, String page)
    {
        launcher.startActivity(new Intent(launcher, SettingsActivity.class).putExtra("page", page));
    }
}
