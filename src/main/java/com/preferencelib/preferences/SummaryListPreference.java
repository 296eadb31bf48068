package com.preferencelib.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;

/** A list preference whose list dialog also shows outside a preference screen. */
public class SummaryListPreference extends ListPreference
{
    public SummaryListPreference(Context context)
    {
        super(context);
    }

    /** Shows the entries with the current value checked; a tap goes through the change listener and, if accepted, becomes the value. */
    @Override
    public void showDialog(Bundle state)
    {
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setSingleChoiceItems(getEntries(), findIndexOfValue(getValue()), (dialog, which) -> {
                    dialog.dismiss();
                    String value = getEntryValues()[which].toString();
                    if (callChangeListener(value)) setValue(value);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
