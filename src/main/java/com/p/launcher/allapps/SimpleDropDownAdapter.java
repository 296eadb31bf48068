/*
 * Rows come from the platform's one-line text layout. ArrayAdapter fills each row with the item's
 * toString, which returns its text, and getView then sets the icon at the row's start.
 */
package com.p.launcher.allapps;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** The rows of the drawer's drop-down menu: each item's icon before its text. */
public class SimpleDropDownAdapter extends ArrayAdapter<SimpleDropDownAdapter.DropDownItem>
{
    public SimpleDropDownAdapter(Context context, List<DropDownItem> items)
    {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // The icon is a drawable resource id, and 0 leaves the start slot empty. The end, top and
        // bottom slots always stay empty.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(getItem(position).icon, 0, 0, 0);
        // The gap between the icon and the text equals the row's start padding.
        view.setCompoundDrawablePadding(view.getPaddingStart());
        return view;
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

        @Override
        public String toString()
        {
            return text;
        }
    }
}
