/*
 * Keeps the drawer's apps keyed by component, so an app added again replaces its earlier entry,
 * and keeps a list of most-used components. setApps replaces the whole set, while addOrUpdateApps
 * and removeApps change it in place.
 */
package com.p.launcher.allapps;

import com.p.launcher.AppInfo;
import com.p.launcher.util.ComponentKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/** All the drawer's apps by component, and the most-used ones. */
public class AllAppsStore
{
    /**
     * getApps returns this map's live values view, so callers see later changes and get no order.
     */
    private final HashMap<ComponentKey, AppInfo> mComponentToAppMap = new HashMap<>();
    private final ArrayList<ComponentKey> mMostApps = new ArrayList<>();

    public void setApps(List<AppInfo> apps)
    {
        mComponentToAppMap.clear();
        addOrUpdateApps(apps);
    }

    public void addOrUpdateApps(List<AppInfo> apps)
    {
        for (AppInfo app : apps) mComponentToAppMap.put(app.toComponentKey(), app);
    }

    public void removeApps(List<AppInfo> apps)
    {
        for (AppInfo app : apps) mComponentToAppMap.remove(app.toComponentKey());
    }

    public AppInfo getApp(ComponentKey key)
    {
        return mComponentToAppMap.get(key);
    }

    public Collection<AppInfo> getApps()
    {
        return mComponentToAppMap.values();
    }

    public void updateMostApps(List<ComponentKey> mostApps)
    {
        mMostApps.clear();
        mMostApps.addAll(mostApps);
    }
}
