/*
 * Handles a tap in an icon pack's action dialog. The tapped row's tag text is compared
 * case-insensitively with the localized apply and uninstall labels to pick the action, and the
 * dialog is dismissed after any tap.
 */
package com.welrovan.theme.store;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.util.ThemeInstaller;

class IconPackItemClickListener implements AdapterView.OnItemClickListener {
    final MineIconPackView mineIconPackView;
    final int iconPackPosition;
    final String packageName;
    final CustomAlertDialog customAlertDialog;

    IconPackItemClickListener(MineIconPackView mineIconPackView, int iconPackPosition, String packageName, CustomAlertDialog customAlertDialog) {
        this.mineIconPackView = mineIconPackView;
        this.iconPackPosition = iconPackPosition;
        this.packageName = packageName;
        this.customAlertDialog = customAlertDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Every row must carry a tag, because toString is called on it.
        String key = view.getTag().toString();
        if (key.equalsIgnoreCase(mineIconPackView.context.getString(R.string.theme_apply))) {
            mineIconPackView.applyIconPack(this.iconPackPosition);
        }

        if (key.equalsIgnoreCase(mineIconPackView.context.getString(R.string.theme_uninstall))) {
            // Removing the applied pack first switches to the pack at position 0, so the launcher
            // is not left on a package that is being uninstalled.
            if (TextUtils.equals(mineIconPackView.appliedPackageName, this.packageName)) {
                mineIconPackView.applyIconPack(0);
            }

            ThemeInstaller.uninstall(mineIconPackView.context, this.packageName);
        }
        customAlertDialog.dismiss();
    }
}
