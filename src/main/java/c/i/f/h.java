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
public class h
{
    private static h sInstance;
    private final Context mContext;
    /** Weak, so the drawers of finished launchers are not held by this singleton. */
    private final ArrayList<WeakReference<b_2>> mListeners = new ArrayList<>();

    /** Told when the recent / most-used apps or the new installs change. */
    public interface b_2
    {
        void onRecentChange(boolean isUpdateMostApp);

        void onAppInstallChange();
    }

    /** One recorded app. */
    public static class d_2
    {
        public ComponentName b;
        public int count;
        public long lastStart;
    }

    private h(Context context)
    {
        mContext = context;
    }

    /** The one recorder of the application. */
    public static synchronized h e(Context context)
    {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) sInstance = new h(app);
        return sInstance;
    }

    /** Adds a listener. */
    public void b(b_2 listener)
    {
        mListeners.add(new WeakReference<>(listener));
    }

    private SharedPreferences prefs()
    {
        return PrefUtil.prefs(mContext);
    }

    /** The newly installed apps. */
    public ArrayList<d_2> g()
    {
        ArrayList<d_2> apps = new ArrayList<>();
        for (String flat : prefs().getStringSet("app_new_installs", new HashSet<>()))
        {
            d_2 app = new d_2();
            app.b = ComponentName.unflattenFromString(flat);
            apps.add(app);
        }
        return apps;
    }

    /** The most-used apps, most started first (then the latest started). */
    public ArrayList<d_2> f()
    {
        ArrayList<d_2> apps = new ArrayList<>();
        for (String line : prefs().getString("app_use_records", "").split("\n"))
        {
            String[] parts = line.split(",", 3);
            if (parts.length < 3) continue;
            d_2 app = new d_2();
            app.count = Integer.parseInt(parts[0]);
            app.lastStart = Long.parseLong(parts[1]);
            app.b = ComponentName.unflattenFromString(parts[2]);
            apps.add(app);
        }
        apps.sort((a, b) -> a.count != b.count ? b.count - a.count : Long.compare(b.lastStart, a.lastStart));
        return apps;
    }

    /** Up to count recent apps (all for -1), in the most-used order. */
    public List<d_2> h(int count)
    {
        ArrayList<d_2> apps = f();
        return count < 0 || count >= apps.size() ? apps : new ArrayList<>(apps.subList(0, count));
    }

    /** Counts a start of the app from the launcher; a new install started is no longer new. */
    public void recordLaunch(ComponentName component)
    {
        ArrayList<d_2> apps = f();
        d_2 used = null;
        for (d_2 app : apps) if (app.b.equals(component)) used = app;
        if (used == null)
        {
            used = new d_2();
            used.b = component;
            apps.add(used);
        }
        used.count++;
        used.lastStart = System.currentTimeMillis();
        StringBuilder records = new StringBuilder();
        for (d_2 app : apps)
            records.append(app.count).append(',').append(app.lastStart).append(',').append(app.b.flattenToString()).append('\n');
        Set<String> installs = new HashSet<>(prefs().getStringSet("app_new_installs", new HashSet<>()));
        boolean wasNew = installs.remove(component.flattenToString());
        prefs().edit().putString("app_use_records", records.toString()).putStringSet("app_new_installs", installs).apply();
        for (b_2 listener : listeners()) listener.onRecentChange(true);
        if (wasNew) for (b_2 listener : listeners()) listener.onAppInstallChange();
    }

    /** Marks the activities of a newly installed package as new. */
    public void recordInstall(Collection<ComponentName> components)
    {
        Set<String> installs = new HashSet<>(prefs().getStringSet("app_new_installs", new HashSet<>()));
        for (ComponentName component : components) installs.add(component.flattenToString());
        prefs().edit().putStringSet("app_new_installs", installs).apply();
        for (b_2 listener : listeners()) listener.onAppInstallChange();
    }

    /** The listeners still alive; the cleared ones are dropped. */
    private List<b_2> listeners()
    {
        List<b_2> alive = new ArrayList<>();
        for (int i = mListeners.size() - 1; i >= 0; i--)
        {
            b_2 listener = mListeners.get(i).get();
            if (listener == null) mListeners.remove(i);
            else alive.add(0, listener);
        }
        return alive;
    }
}
