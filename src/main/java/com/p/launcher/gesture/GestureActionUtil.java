package com.p.launcher.gesture;

/** Helpers for the stored gesture actions. */
public class GestureActionUtil
{
    /** Splits a stored "package/class" component into its parts. */
    public static String[] initStringData(String data)
    {
        return data == null ? new String[0] : data.split("/");
    }
}
