package com.p.launcher.userevent.nano;

/** A logged target: the container an item was launched or dragged from. */
public class LauncherLogProto$Target
{
    public int containerType;
}
