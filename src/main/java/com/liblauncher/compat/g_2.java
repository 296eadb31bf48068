package com.liblauncher.compat;

import android.os.Process;
import android.os.UserHandle;

/** The launcher's users. */
public class g_2
{
    private static final g_2 sInstance = new g_2();

    public static g_2 c()
    {
        return sInstance;
    }

    /** This process's user. */
    public UserHandle b()
    {
        return Process.myUserHandle();
    }
}
