package com.p.launcher.userevent.nano;

/** The launcher's logged events. */
public final class LauncherLogProto
{
    /** A logged target: the container an item was launched or dragged from. */
    public static class Target
    {
        public int containerType;
    }
}
