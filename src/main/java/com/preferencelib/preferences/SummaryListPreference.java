package com.preferencelib.preferences;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;

/** A list preference that shows its value as its summary. */
public class SummaryListPreference extends ListPreference
{
    public SummaryListPreference(Context context)
    {
        super(context);
    }

    @Override
    public void showDialog(Bundle state)
    {
        super.showDialog(state);
    }
}
