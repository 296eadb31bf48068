package com.p.launcher.welcomeguide;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.welrovan.plauncher.R;

/**
 * The first-run guide: one QuickSettingFragment page per tag, one below the other, and a Done
 * button. Done opens the system's home-app settings when "set as default launcher" was picked.
 */
public class WelcomeGuideActivity extends FragmentActivity
{
    private static final String[] TAGS = {"theme_fragment", "drawer_fragment", "desktop_fragment",
            "drawer_style_fragment", "icon_size_fragment", "apply_fragment"};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_guide_activity);
        if (savedInstanceState == null)
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (String tag : TAGS)
            {
                transaction.add(R.id.guide_pages, new QuickSettingFragment(), tag);
            }
            transaction.commit();
        }
        findViewById(R.id.guide_done).setOnClickListener(v -> {
            QuickSettingFragment apply = (QuickSettingFragment) getSupportFragmentManager().findFragmentByTag("apply_fragment");
            if (!apply.isChange())
            {
                startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
            }
            finish();
        });
    }
}
