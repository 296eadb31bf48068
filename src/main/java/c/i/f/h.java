package c.i.f;

import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Records app starts and installs: the most-used, recent and newly installed apps, told to its listeners. */
public class h
{
    private static h sInstance;
    private final ArrayList<b_2> mListeners = new ArrayList<>();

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
    }

    public static synchronized h e(Context context)
    {
        if (sInstance == null) sInstance = new h();
        return sInstance;
    }

    /** Adds a listener. */
    public void b(b_2 listener)
    {
        mListeners.add(listener);
    }

    /** The newly installed apps. */
    public ArrayList<d_2> g()
    {
        return new ArrayList<>();
    }

    /** The most-used apps. */
    public ArrayList<d_2> f()
    {
        return new ArrayList<>();
    }

    /** Up to count recent apps (all for -1). */
    public List<d_2> h(int count)
    {
        return new ArrayList<>();
    }
}
