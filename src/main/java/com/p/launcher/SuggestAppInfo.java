package com.p.launcher;

import android.content.Context;
import android.content.pm.ActivityInfo;

/** An app shown in the suggestions (predicted apps) of the paged drawer. */
public class SuggestAppInfo extends AppInfo
{
    public SuggestAppInfo(Context context, ActivityInfo info)
    {
        super(context, info);
    }
}
