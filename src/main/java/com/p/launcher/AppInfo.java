/*
 * Builds the drawer's record of one launchable activity from its ActivityInfo: the component,
 * trimmed label, icon, an explicit start intent and its package's first install time.
 * toComponentKey turns the record into a key for lookups.
 */
package com.p.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Process;

import com.p.launcher.util.ComponentKey;

/** A launchable activity, as the drawer lists it. */
public class AppInfo extends ItemInfo
{
    public ComponentName componentName;
    public Drawable icon;
    /** When the app's package was first installed (0 when unknown). */
    public long firstInstallTime;

    public AppInfo(Context context, ActivityInfo info)
    {
        PackageManager pm = context.getPackageManager();
        componentName = new ComponentName(info.packageName, info.name);
        title = Utilities.trim(info.loadLabel(pm));
        icon = info.loadIcon(pm);
        // Launcher.onClick starts this intent as it is, and the set component means only this
        // activity can receive it.
        intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try
        {
            firstInstallTime = pm.getPackageInfo(info.packageName, 0).firstInstallTime;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Unknown: sorts as the oldest.
        }
    }

    public ComponentKey toComponentKey()
    {
        // The key always carries the user this process runs as.
        return new ComponentKey(componentName, Process.myUserHandle());
    }
}
