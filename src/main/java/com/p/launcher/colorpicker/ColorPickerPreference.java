/*
 * Holds one colour in mColor, which starts at 0 until onColorChanged sets it. showDialog builds
 * its controls anew each time around a preview view. Every edit in the hex field or on the slider
 * goes through onColorChanged and repaints the preview, and only OK passes the colour on to the
 * change listener.
 */
package com.p.launcher.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/** Picks a colour (a hex value field, an alpha slider) and reports it (an Integer) through the change listener. */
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

    /** A preview of the colour above the enabled controls; OK reports the colour. */
    public void showDialog()
    {
        Context context = getContext();
        // 16 density-independent pixels; the preview is three of these tall.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, 0);
        View preview = new View(context);
        preview.setBackgroundColor(mColor);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 3 * pad);
        if (mHexValueEnabled)
        {
            EditText hex = new EditText(context);
            hex.setSingleLine();
            // With the alpha slider on, the field shows only the six red-green-blue digits,
            // otherwise all eight: 0x80FF0000 shows as FF0000 or as 80FF0000.
            hex.setText(String.format(mAlphaSliderEnabled ? "%06X" : "%08X", mAlphaSliderEnabled ? mColor & 0xFFFFFF : mColor));
            hex.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void afterTextChanged(Editable s)
                {
                    // Text of any other length changes nothing.
                    if (s.length() != 6 && s.length() != 8) return;
                    try
                    {
                        int color = Color.parseColor("#" + s);
                        // parseColor makes a six-digit value opaque. With the slider on, the
                        // current alpha replaces the parsed one, so typing 00FF00 at alpha 0x80
                        // gives 0x8000FF00.
                        onColorChanged(mAlphaSliderEnabled ? mColor & 0xFF000000 | color & 0xFFFFFF : color);
                        preview.setBackgroundColor(mColor);
                    }
                    catch (IllegalArgumentException e)
                    {
                        // Not a colour (yet): the last valid colour stays.
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }
            });
            layout.addView(hex);
        }
        if (mAlphaSliderEnabled)
        {
            SeekBar alpha = new SeekBar(context);
            alpha.setMax(255);
            // The progress is set before the listener is attached, so opening the dialog reports
            // no change.
            alpha.setProgress(Color.alpha(mColor));
            alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // Progress from 0 to 255 becomes the top byte over the current red-green-blue:
                    // 128 over 0xFF0000 gives 0x80FF0000.
                    onColorChanged(progress << 24 | mColor & 0xFFFFFF);
                    preview.setBackgroundColor(mColor);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }
            });
            layout.addView(alpha);
        }
        // OK sends mColor as an Integer; cancel only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callChangeListener(mColor))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
