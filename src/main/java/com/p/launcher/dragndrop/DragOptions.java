package com.p.launcher.dragndrop;

/** Options for one drag. */
public class DragOptions
{
}
