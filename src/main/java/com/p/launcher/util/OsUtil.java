package com.p.launcher.util;

import android.content.Context;
import android.os.Process;

/** Process helpers. */
public class OsUtil
{
    /** Ends the launcher's process; the system starts the home screen again with the new settings. */
    public static void killSelf(Context context)
    {
        Process.killProcess(Process.myPid());
    }
}
