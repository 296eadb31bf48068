package com.p.launcher;

import android.app.Activity;
import android.content.Intent;

/** Where the user picks the apps the drawer hides. */
public class HideAppsShowActivity extends Activity
{
    public static void startActivity(Launcher launcher, int requestCode)
    {
        launcher.startActivityForResult(new Intent(launcher, HideAppsShowActivity.class), requestCode);
    }
}
