package com.p.launcher.util;

import android.content.Context;
import android.os.Process;

import c.i.g.PrefUtil;

/** Process helpers. */
public class OsUtil
{
    /** Ends the launcher's process; the system starts the home screen again with the new settings. */
    public static void killSelf(Context context)
    {
        // A commit blocks until the settings still pending from apply() are on disk.
        PrefUtil.prefs(context).edit().commit();
        Process.killProcess(Process.myPid());
    }
}
