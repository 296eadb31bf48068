/*
 * Shows the custom_alert_dialog layout centred in a styled dialog, lets a caller place a view in
 * its custom frame, and dismisses itself once its window loses focus.
 */
package com.welrovan.theme.store;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.welrovan.plauncher.R;

/**
 * 自定义AlertDialog
 */
public class CustomAlertDialog extends Dialog{
  private View contentView;

  Context context;

  public CustomAlertDialog(Context context) {
    super(context, R.style.CustomAlertDialog);
    this.context = context;
    setContentView(R.layout.custom_alert_dialog);
    WindowManager.LayoutParams layoutParams = getWindow()
        .getAttributes();
    layoutParams.gravity = Gravity.CENTER;
  }

  public void setCustomView(View view) {
    // This needs a FrameLayout with the androidx preference custom id in the layout that the
    // constructor set.
    FrameLayout customPanel = findViewById(androidx.preference.R.id.custom);
    customPanel.setVisibility(View.VISIBLE);
    customPanel.addView(view);
    contentView = view;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    if (!hasFocus) {
      this.dismiss();
    }
  }
}
