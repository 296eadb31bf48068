package com.p.launcher.popup;

import com.p.launcher.ItemInfo;
import com.p.launcher.badge.BadgeInfo;
import com.p.launcher.util.PackageUserKey;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The badges the launcher knows, by package. */
public class PopupDataProvider
{
    private final Map<PackageUserKey, BadgeInfo> mPackageUserToBadgeInfos = new HashMap<>();
    /** The active notification count of each package, as last told. */
    private Map<String, Integer> mNotificationCounts = new HashMap<>();

    public void putBadgeInfo(PackageUserKey key, BadgeInfo info)
    {
        mPackageUserToBadgeInfos.put(key, info);
    }

    /** The badge of the item's package, or null. */
    public BadgeInfo getBadgeInfoForItem(ItemInfo info)
    {
        PackageUserKey key = new PackageUserKey(null);
        return key.updateFromItemInfo(info) ? mPackageUserToBadgeInfos.get(key) : null;
    }

    /** Takes the new notification counts per package; returns the packages whose badge changed. */
    public Set<PackageUserKey> setNotificationCounts(Map<String, Integer> counts)
    {
        Set<String> packages = new HashSet<>(mNotificationCounts.keySet());
        packages.addAll(counts.keySet());
        Set<PackageUserKey> changed = new HashSet<>();
        for (String pkg : packages)
        {
            Integer count = counts.get(pkg);
            if (count != null && count.equals(mNotificationCounts.get(pkg))) continue;
            PackageUserKey key = new PackageUserKey(pkg);
            if (count == null)
            {
                mPackageUserToBadgeInfos.remove(key);
            }
            else
            {
                BadgeInfo badge = new BadgeInfo(key);
                badge.setNotificationCount(count);
                mPackageUserToBadgeInfos.put(key, badge);
            }
            changed.add(key);
        }
        mNotificationCounts = new HashMap<>(counts);
        return changed;
    }
}
