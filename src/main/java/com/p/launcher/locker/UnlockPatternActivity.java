package com.p.launcher.locker;

import android.app.Activity;
import android.content.Intent;

import com.p.launcher.Launcher;

/** Asks for the stored unlock pattern. */
public class UnlockPatternActivity extends Activity
{
    public static void startUnlockActivity(Launcher launcher, int requestCode, String title, String message)
    {
        launcher.startActivityForResult(new Intent(launcher, UnlockPatternActivity.class), requestCode);
    }
}
