package c.i.f;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import c.i.g.PrefUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Records app starts and installs: the most-used, recent and newly installed apps, told to its listeners.
 * Kept in the one preferences store: "app_use_records" holds a line "count,lastStart,component" per
 * started app, "app_new_installs" the components installed and not yet started.
 */
public class AppUsageRecorder
{
    private static AppUsageRecorder sInstance;
    private final Context mContext;
    /** Weak, so the drawers of finished launchers are not held by this singleton. */
    private final ArrayList<WeakReference<Listener>> mListeners = new ArrayList<>();

    /** Told when the recent / most-used apps or the new installs change. */
    public interface Listener
    {
        void onRecentChange(boolean isUpdateMostApp);

        void onAppInstallChange();
    }

    /** One recorded app. */
    public static class AppRecord
    {
        public ComponentName component;
        public int count;
        public long lastStart;
    }

    private AppUsageRecorder(Context context)
    {
        mContext = context;
    }

    /** The one recorder of the application. */
    public static synchronized AppUsageRecorder getInstance(Context context)
    {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) sInstance = new AppUsageRecorder(app);
        return sInstance;
    }

    /** Adds a listener. */
    public void addListener(Listener listener)
    {
        mListeners.add(new WeakReference<>(listener));
    }

    private SharedPreferences prefs()
    {
        return PrefUtil.prefs(mContext);
    }

    /** The newly installed apps. */
    public ArrayList<AppRecord> getNewInstalls()
    {
        ArrayList<AppRecord> apps = new ArrayList<>();
        for (String flat : prefs().getStringSet("app_new_installs", new HashSet<>()))
        {
            AppRecord app = new AppRecord();
            app.component = ComponentName.unflattenFromString(flat);
            apps.add(app);
        }
        return apps;
    }

    /** The most-used apps, most started first (then the latest started). */
    public ArrayList<AppRecord> getMostUsed()
    {
        ArrayList<AppRecord> apps = new ArrayList<>();
        for (String line : prefs().getString("app_use_records", "").split("\n"))
        {
            String[] parts = line.split(",", 3);
            if (parts.length < 3) continue;
            AppRecord app = new AppRecord();
            app.count = Integer.parseInt(parts[0]);
            app.lastStart = Long.parseLong(parts[1]);
            app.component = ComponentName.unflattenFromString(parts[2]);
            apps.add(app);
        }
        apps.sort((a, b) -> a.count != b.count ? b.count - a.count : Long.compare(b.lastStart, a.lastStart));
        return apps;
    }

    /** Up to count recent apps (all for -1), in the most-used order. */
    public List<AppRecord> getRecent(int count)
    {
        ArrayList<AppRecord> apps = getMostUsed();
        return count < 0 || count >= apps.size() ? apps : new ArrayList<>(apps.subList(0, count));
    }

    /** Counts a start of the app from the launcher; a new install started is no longer new. */
    public void recordLaunch(ComponentName component)
    {
        ArrayList<AppRecord> apps = getMostUsed();
        AppRecord used = null;
        for (AppRecord app : apps) if (app.component.equals(component)) used = app;
        if (used == null)
        {
            used = new AppRecord();
            used.component = component;
            apps.add(used);
        }
        used.count++;
        used.lastStart = System.currentTimeMillis();
        StringBuilder records = new StringBuilder();
        for (AppRecord app : apps)
            records.append(app.count).append(',').append(app.lastStart).append(',').append(app.component.flattenToString()).append('\n');
        Set<String> installs = new HashSet<>(prefs().getStringSet("app_new_installs", new HashSet<>()));
        boolean wasNew = installs.remove(component.flattenToString());
        prefs().edit().putString("app_use_records", records.toString()).putStringSet("app_new_installs", installs).apply();
        for (Listener listener : listeners()) listener.onRecentChange(true);
        if (wasNew) for (Listener listener : listeners()) listener.onAppInstallChange();
    }

    /** Marks the activities of a newly installed package as new. */
    public void recordInstall(Collection<ComponentName> components)
    {
        Set<String> installs = new HashSet<>(prefs().getStringSet("app_new_installs", new HashSet<>()));
        for (ComponentName component : components) installs.add(component.flattenToString());
        prefs().edit().putStringSet("app_new_installs", installs).apply();
        for (Listener listener : listeners()) listener.onAppInstallChange();
    }

    /** The listeners still alive; the cleared ones are dropped. */
    private List<Listener> listeners()
    {
        List<Listener> alive = new ArrayList<>();
        for (int i = mListeners.size() - 1; i >= 0; i--)
        {
            Listener listener = mListeners.get(i).get();
            if (listener == null) mListeners.remove(i);
            else alive.add(0, listener);
        }
        return alive;
    }
}
