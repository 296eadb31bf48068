/*
 * Back callback for the theme apply screen; its back method ignores the message and code and does
 * nothing.
 */
package com.welrovan.theme.store;

import common.interfaces.general.BackCallback;

class ThemeApplyBackCallback implements BackCallback {
    final ThemeApplyActivity activity;

    ThemeApplyBackCallback(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void back(String message, int code) {
    }
}
