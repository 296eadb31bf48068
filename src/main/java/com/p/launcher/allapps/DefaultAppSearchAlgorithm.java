/*
 * Lowercases the query and each app title in the default locale, then passes the component keys of
 * the matches, in list order, to the callback along with the query as typed.
 */
package com.p.launcher.allapps;

import com.p.launcher.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Finds the apps whose title, or a word of it, starts with the query. */
public class DefaultAppSearchAlgorithm
{
    private final List<AppInfo> mApps;

    public DefaultAppSearchAlgorithm(List<AppInfo> apps)
    {
        mApps = apps;
    }

    public void doSearch(String query, AllAppsSearchBarController.Callbacks callback)
    {
        String q = query.toLowerCase(Locale.getDefault());
        ArrayList<com.p.launcher.util.ComponentKey> result = new ArrayList<>();
        for (AppInfo app : mApps)
        {
            String title = app.title.toString().toLowerCase(Locale.getDefault());
            // A match begins the title or follows a space: "map" finds "Maps" and "City Map" but
            // not "Bitmap". An empty query matches every app.
            if (title.startsWith(q) || title.contains(" " + q)) result.add(app.toComponentKey());
        }
        callback.onSearchResult(query, result);
    }
}
