package com.p.launcher.allapps;

import android.content.Context;

import java.util.List;

/** The items of the drawer's drop-down menu. */
public class SimpleDropDownAdapter
{
    private final Context mContext;
    private final List<DropDownItem> mItems;

    public SimpleDropDownAdapter(Context context, List<DropDownItem> items)
    {
        mContext = context;
        mItems = items;
    }

    public static class DropDownItem
    {
        public final int id;
        public final String text;
        public final boolean checked;
        public final int icon;

        public DropDownItem(int id, String text, boolean checked, int icon)
        {
            this.id = id;
            this.text = text;
            this.checked = checked;
            this.icon = icon;
        }
    }
}
