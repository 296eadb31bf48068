/*
 * A value key that pairs an activity's component name with its user, so the same activity under
 * different users stays apart in maps and sets.
 */
package com.p.launcher.util;

import android.content.ComponentName;
import android.os.UserHandle;

/** An activity of one user: the key the drawer's lists and searches use. */
public class ComponentKey
{
    public final ComponentName componentName;
    public final UserHandle user;

    public ComponentKey(ComponentName componentName, UserHandle user)
    {
        this.componentName = componentName;
        this.user = user;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ComponentKey && ((ComponentKey) o).componentName.equals(componentName)
                && ((ComponentKey) o).user.equals(user);
    }

    @Override
    public int hashCode()
    {
        // Combines the same two fields that equals compares (componentName * 31 + user), so equal
        // keys always hash alike.
        return componentName.hashCode() * 31 + user.hashCode();
    }
}
