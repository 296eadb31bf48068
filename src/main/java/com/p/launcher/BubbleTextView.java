package com.p.launcher;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.welrovan.plauncher.R;

/** An app icon with its label under it. */
public class BubbleTextView extends TextView
{
    /** The label colour of the drawer's icons, from the drawer style. */
    public static int sDrawerIconLabelColor = Color.WHITE;

    public BubbleTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setSingleLine();
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.all_apps_icon_drawable_padding));
        setFocusable(true);
    }

    public void applyFromApplicationInfo(AppInfo info)
    {
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        info.icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, info.icon, null, null);
        setText(info.title);
        setTextColor(sDrawerIconLabelColor);
        setTag(info);
    }

    /** Draws the item's badge. */
    public void applyBadgeState(ItemInfo info, boolean animate)
    {
    }
}
