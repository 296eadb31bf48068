package com.p.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/** Test fixture: launchable apps in the package manager, as a phone has. */
public final class TestApps
{
    /** Adds a launchable activity; the store's own drawer entry is left out of the lists tests count. */
    public static void add(String pkg, String cls, String label)
    {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.removeActivity(new ComponentName(RuntimeEnvironment.getApplication(), "com.welrovan.theme.store.KKStoreTabHostActivity"));
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = cls;
        info.nonLocalizedLabel = label;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.addOrUpdateActivity(info);
        pm.addIntentFilterForActivity(new ComponentName(pkg, cls),
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
    }

    /** Adds com.example.LABEL/com.example.Main for each label. */
    public static void add(String... labels)
    {
        for (String label : labels) add("com.example." + label.toLowerCase().replace(" ", ""), "com.example.Main", label);
    }
}
