package com.p.launcher.colorpicker;

import android.content.Context;
import android.preference.Preference;

/** Picks a colour and reports it (an Integer) through the change listener. */
public class ColorPickerPreference extends Preference
{
    private int mColor;
    private boolean mHexValueEnabled;
    private boolean mAlphaSliderEnabled;

    public ColorPickerPreference(Context context)
    {
        super(context);
    }

    public void setHexValueEnabled(boolean enabled)
    {
        mHexValueEnabled = enabled;
    }

    public void setAlphaSliderEnabled(boolean enabled)
    {
        mAlphaSliderEnabled = enabled;
    }

    public void onColorChanged(int color)
    {
        mColor = color;
    }

    public void showDialog()
    {
    }
}
