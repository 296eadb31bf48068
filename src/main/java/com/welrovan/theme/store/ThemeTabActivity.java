package com.welrovan.theme.store;

import android.app.Activity;

/** The store's Theme tab; its content comes with the themes issue. */
public class ThemeTabActivity extends Activity {
}
