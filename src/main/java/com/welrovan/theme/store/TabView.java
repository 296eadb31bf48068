/*
 * Base for the MINE views. Its lifecycle hooks do nothing by default, so a subclass overrides only
 * the ones it needs, while every subclass must write update and setApply.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A view of the MINE tab; MineTabActivity hands it the activity's lifecycle. */
public abstract class TabView extends FrameLayout {
    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onCreate(Bundle savedInstanceState) {
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    public abstract void update();

    public abstract void setApply(String packageName);
}
