package com.p.launcher;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/** Small helpers shared by the launcher, the drawer and the welcome guide. */
public final class Utilities
{
    /** Set in the builds made for those phones; this build is neither. */
    public static final boolean IS_GS8_LAUNCHER = false;
    public static final boolean IS_GN8_LAUNCHER = false;
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public static int pxFromDp(float size, DisplayMetrics metrics)
    {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    /** Whether the system shows an on-screen navigation bar. */
    public static boolean hasNavBar(Resources res)
    {
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** Trims white space, the no-break space included, from both ends. */
    public static String trim(CharSequence s)
    {
        return s == null ? null : s.toString().replaceAll("^[\\s\\u00A0]+|[\\s\\u00A0]+$", "");
    }

    /** Maps a point in root's coordinates into those of descendant, a view inside root. */
    public static void mapCoordInSelfToDescendant(View descendant, View root, int[] coord)
    {
        for (View v = descendant; v != root && v != null; v = (View) v.getParent())
        {
            coord[0] -= v.getLeft() - v.getScrollX();
            coord[1] -= v.getTop() - v.getScrollY();
        }
    }
}
