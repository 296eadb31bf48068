package com.p.launcher.util;

import android.content.ComponentName;

import com.p.launcher.ItemInfo;

import java.util.Objects;

/** A package, as the badges are keyed. */
public class PackageUserKey
{
    public String mPackageName;

    public PackageUserKey(String packageName)
    {
        mPackageName = packageName;
    }

    /** Takes the package of the item's target; false when the item has none. */
    public boolean updateFromItemInfo(ItemInfo info)
    {
        ComponentName target = info.getTargetComponent();
        mPackageName = target == null ? null : target.getPackageName();
        return target != null;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof PackageUserKey && Objects.equals(((PackageUserKey) o).mPackageName, mPackageName);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(mPackageName);
    }
}
