/*
 * Lists every launchable activity by label, sorted by display name, as a multiple-choice list.
 * Each check mirrors whether the activity's "package/class" string is in "hidden_apps". Each tap
 * adds or removes that string and writes the whole set back at once. Launcher reloads its drawer
 * from that set when this screen returns with request 1001.
 */
package com.p.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import c.i.g.PrefUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Where the user picks the apps the drawer hides: the launchable apps, checked when hidden. */
public class HideAppsShowActivity extends Activity
{
    public static void startActivity(Launcher launcher, int requestCode)
    {
        launcher.startActivityForResult(new Intent(launcher, HideAppsShowActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        // Sorting happens before the labels are built, so labels[i] and apps.get(i) share an
        // index, which the checks and the click handler rely on.
        apps.sort(new ResolveInfo.DisplayNameComparator(pm));
        String[] labels = new String[apps.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = apps.get(i).loadLabel(pm).toString();

        // This is a copy, because a set returned by getStringSet must not be modified in place.
        Set<String> hidden = new HashSet<>(PrefUtil.getHiddenApps(this));
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < labels.length; i++)
            list.setItemChecked(i, hidden.contains(component(apps.get(i))));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String app = component(apps.get(position));
            if (list.isItemChecked(position)) hidden.add(app);
            else hidden.remove(app);
            // The write happens on every tap, so leaving the screen needs no separate save.
            PrefUtil.prefs(this).edit().putStringSet("hidden_apps", new HashSet<>(hidden)).apply();
        });
        setContentView(list);
    }

    private static String component(ResolveInfo info)
    {
        // This builds the same "package/class" form Launcher.loadApps checks, so the stored
        // strings match there.
        return info.activityInfo.packageName + "/" + info.activityInfo.name;
    }
}
