/*
 * Lists icon packs in a grid whose adapter shares the packs list, so update() rebuilds that list
 * in place and then notifies the adapter. setApply records the applied package and re-marks every
 * entry. applyIconPack stores the choice in ThemePrefs, re-marks the entries and broadcasts the
 * choice within this app. Tapping the default entry applies it at once; any other entry opens a
 * dialog of Apply and Uninstall rows, whose clicks go to IconPackItemClickListener.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.model.ThemeItem;

import common.helper.base.ThemePrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The MINE tab's icon packs: the default (this app) at position 0, then the installed packages
 * answering org.adw.launcher.THEMES. Tapping one offers Apply / Uninstall.
 */
public class MineIconPackView extends TabView implements AdapterView.OnItemClickListener {
    final Context context;
    String appliedPackageName;
    /**
     * Backs the adapter; an item's index in this list equals its position field.
     */
    private final List<ThemeItem> packs = new ArrayList<>();
    private final ThemeGridAdapter adapter;

    public MineIconPackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineIconPackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflate(context, R.layout.mine_icon_pack_view, this);
        GridView grid = findViewById(R.id.icon_pack_grid);
        adapter = new ThemeGridAdapter(context, packs);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    @Override
    public void update() {
        // Cleared and refilled rather than replaced, because the adapter holds this same list.
        packs.clear();
        addPack(context.getString(R.string.icon_pack_default), context.getPackageName());
        PackageManager pm = context.getPackageManager();
        // Adds one entry per resolved activity, so a package with two such activities appears
        // twice.
        for (ResolveInfo info : pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0)) {
            addPack(info.loadLabel(pm).toString(), info.activityInfo.packageName);
        }
        adapter.notifyDataSetChanged();
    }

    private void addPack(String label, String packageName) {
        ThemeItem item = new ThemeItem();
        item.name = label;
        item.packageName = packageName;
        item.type = 1;
        // Read before the add, so it equals the item's index; the default entry is 0.
        item.position = packs.size();
        // appliedPackageName stays null until setApply runs, and until then no entry is marked;
        // MineTabActivity calls setApply before update for this reason.
        item.applied = packageName.equals(appliedPackageName);
        packs.add(item);
    }

    @Override
    public void setApply(String packageName) {
        // A null package means the default, so this app's own package, at position 0, is marked.
        appliedPackageName = packageName == null ? context.getPackageName() : packageName;
        for (ThemeItem item : packs) {
            item.applied = item.packageName.equals(appliedPackageName);
        }
        adapter.notifyDataSetChanged();
    }

    /** Stores the pack as the applied theme and announces it (MineThemeView's receiver). */
    void applyIconPack(int position) {
        ThemeItem item = packs.get(position);
        ThemePrefs.setThemePackageName(context, item.packageName);
        setApply(item.packageName);
        // setPackage limits the broadcast to this app.
        context.sendBroadcast(new Intent(context.getPackageName() + ".ACTION_APPLY_THEME")
                .setPackage(context.getPackageName())
                .putExtra("EXTRA_THEME_PKG", item.packageName)
                .putExtra("EXTRA_THEME_NAME", item.name));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The default entry gets no dialog and is applied straight away.
        if (position == 0) {
            applyIconPack(0);
            return;
        }
        String[] rows = {context.getString(R.string.theme_apply), context.getString(R.string.theme_uninstall)};
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int row, View convertView, ViewGroup group) {
                View rowView = super.getView(row, convertView, group);
                // Each row view carries the label it shows as its tag.
                rowView.setTag(rows[row]);
                return rowView;
            }
        });
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        // The listener receives the tapped grid position, that entry's package and the dialog to
        // close.
        list.setOnItemClickListener(new IconPackItemClickListener(this, position, packs.get(position).packageName, dialog));
        dialog.setCustomView(list);
        dialog.show();
    }
}
