/*
 * Pairs a package-and-user key with a notification count, which stays 0 until it is set and is
 * stored as given, with no range check.
 */
package com.p.launcher.badge;

import com.p.launcher.util.PackageUserKey;

/** The unread count shown on a package's icons. */
public class BadgeInfo
{
    public final PackageUserKey mPackageUserKey;
    private int mNotificationCount;

    public BadgeInfo(PackageUserKey packageUserKey)
    {
        mPackageUserKey = packageUserKey;
    }

    public void setNotificationCount(int count)
    {
        mNotificationCount = count;
    }

    public int getNotificationCount()
    {
        return mNotificationCount;
    }
}
