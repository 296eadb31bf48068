/*
 * Reads the pattern once in onCreate and builds nine numbered buttons. Each tap appends its
 * button's digit, and the entry is judged only when it is as long as the pattern, then cleared
 * either way. Leaving without a match ends with the default cancelled result.
 */
package com.p.launcher.locker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.Toast;

import com.p.launcher.Launcher;
import com.p.launcher.setting.data.SettingData;
import com.welrovan.plauncher.R;

/**
 * Asks for the stored unlock pattern: the dots of a 3x3 grid, numbered 1 to 9, tapped in order.
 * Finishes with RESULT_OK once the taps match the pattern; a wrong pattern starts over.
 */
public class UnlockPatternActivity extends Activity
{
    private final StringBuilder mEntered = new StringBuilder();

    public static void startUnlockActivity(Launcher launcher, int requestCode, String title, String message)
    {
        // The launcher gets the outcome in its activity result for requestCode.
        launcher.startActivityForResult(new Intent(launcher, UnlockPatternActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.unlock_pattern_title);
        String pattern = SettingData.getCommonChangeUnlockPattern(this);
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(3);
        for (int i = 1; i <= 9; i++)
        {
            Button dot = new Button(this);
            dot.setText(String.valueOf(i));
            dot.setOnClickListener(v -> {
                mEntered.append(((Button) v).getText());
                // Shorter entries wait for more taps. For pattern "1593", the taps 1, 5, 9, 3
                // match, while 1, 5, 9, 7 show the toast and start over.
                if (mEntered.length() < pattern.length()) return;
                if (mEntered.toString().equals(pattern))
                {
                    setResult(RESULT_OK);
                    finish();
                }
                else
                {
                    Toast.makeText(this, R.string.unlock_pattern_wrong, Toast.LENGTH_SHORT).show();
                }
                mEntered.setLength(0);
            });
            grid.addView(dot);
        }
        setContentView(grid);
    }
}
