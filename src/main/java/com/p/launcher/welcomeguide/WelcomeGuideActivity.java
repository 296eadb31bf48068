package com.p.launcher.welcomeguide;

import android.app.Activity;

public class WelcomeGuideActivity extends Activity
{
}
