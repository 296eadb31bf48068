package com.p.launcher;

import android.content.Context;
import android.content.res.Configuration;

import c.i.g.PrefUtil;

import com.welrovan.plauncher.R;

/** Sizes of the launcher's parts on this device. */
public class DeviceProfile
{
    public final int iconSizePx;
    public final int allAppsIconSizePx;
    public int allAppsNumCols;
    public int allAppsNumPredictiveCols;
    private final boolean mVerticalBarLayout;

    public DeviceProfile(Context context)
    {
        iconSizePx = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        allAppsIconSizePx = iconSizePx;
        Configuration config = context.getResources().getConfiguration();
        mVerticalBarLayout = config.orientation == Configuration.ORIENTATION_LANDSCAPE && config.smallestScreenWidthDp < 600;
    }

    /** The drawer's columns follow the drawer grid setting. */
    public void updateAppsViewNumCols(Context context)
    {
        allAppsNumCols = PrefUtil.getDrawerGridColumn(context);
        allAppsNumPredictiveCols = allAppsNumCols;
    }

    /** A phone in landscape: the system bars stand at the side. */
    public boolean isVerticalBarLayout()
    {
        return mVerticalBarLayout;
    }
}
