/*
 * Shows the config's themes in a grid and opens ThemeApplyActivity for a tapped one. onCreate
 * binds an adapter to the still empty themes list, loads the list on TaskExecutor, then appends it
 * and notifies on the UI thread. loadThemes turns each entry of "layer_themes" and then "themes"
 * into a ThemeItem, so layer themes come first. onDestroy cancels the adapter's pending preview
 * loads.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.model.ThemeItem;

import common.helper.base.UrlUtils;
import common.internal.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The THEME tab: the themes of the theme config; tapping one opens its detail. */
public class ThemeTabActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Shared with the adapter by reference, so it must change only on the UI thread and be
     * followed by notifyDataSetChanged.
     */
    final List<ThemeItem> themes = new ArrayList<>();
    private ThemeGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_theme_view);
        GridView grid = findViewById(R.id.grid_view);
        adapter = new ThemeGridAdapter(this, themes);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        TaskExecutor.execute(() -> {
            List<ThemeItem> list = loadThemes();
            runOnUiThread(() -> {
                // addAll keeps the same list object, so the adapter's reference stays valid.
                themes.addAll(list);
                adapter.notifyDataSetChanged();
            });
        });
    }

    /** Empty when the config can't be had or read. */
    private static List<ThemeItem> loadThemes() {
        List<ThemeItem> list = new ArrayList<>();
        try {
            JSONObject config = new JSONObject(ThemeConfigService.getConfig());
            for (String key : new String[]{"layer_themes", "themes"}) {
                JSONArray array = config.optJSONArray(key);
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    ThemeItem item = new ThemeItem();
                    item.name = json.optString("theme_name");
                    // optInt gives 0 for a missing or non-numeric id or like count.
                    item.id = json.optInt("theme_id");
                    item.likeCount = json.optInt("theme_like");
                    // Same derivation as ThemeDownloadActivity, e.g. "Blue Sky" gives
                    // "com.welrovan.theme.Blue Sky".
                    item.packageName = "com.welrovan.theme." + item.name;
                    JSONArray previews = json.optJSONArray("theme_preview");
                    // Only the first preview is used; with none, previewUrl stays null and, as
                    // type stays 0, the grid shows the placeholder.
                    if (previews != null && previews.length() > 0) {
                        item.previewUrl = UrlUtils.encodeUrl(previews.getString(0));
                    }
                    item.zipUrl = UrlUtils.encodeUrl(json.optString("zip_url"));
                    list.add(item);
                }
            }
        } catch (Exception e) {
            // An exception midway keeps the items already added, so a partly broken config still
            // shows its earlier themes.
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes themes directly, which matches the grid because the adapter reads the
        // same list.
        startActivity(new Intent(this, ThemeApplyActivity.class).putExtra("theme", themes.get(position)));
    }

    @Override
    protected void onDestroy() {
        adapter.release();
        super.onDestroy();
    }
}
