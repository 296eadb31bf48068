package com.welrovan.theme.store;

import android.app.Activity;

/** The store's Mine tab; its content comes with the themes issue. */
public class MineTabActivity extends Activity {
}
