/*
 * When run, sets canApply so the theme apply screen will accept an apply request.
 */
package com.welrovan.theme.store;

class ThemeApplyEnableTask implements Runnable {
    final ThemeApplyActivity activity;

    ThemeApplyEnableTask(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.canApply = true;
    }
}
