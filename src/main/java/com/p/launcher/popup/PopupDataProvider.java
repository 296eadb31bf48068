package com.p.launcher.popup;

import com.p.launcher.badge.BadgeInfo;
import com.p.launcher.util.PackageUserKey;

import java.util.HashMap;
import java.util.Map;

/** The badges the launcher knows, by package. */
public class PopupDataProvider
{
    private final Map<PackageUserKey, BadgeInfo> mPackageUserToBadgeInfos = new HashMap<>();

    public void putBadgeInfo(PackageUserKey key, BadgeInfo info)
    {
        mPackageUserToBadgeInfos.put(key, info);
    }
}
