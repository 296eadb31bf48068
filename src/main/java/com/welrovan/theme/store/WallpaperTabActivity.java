package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.config.DisplayConfig;
import com.welrovan.theme.store.model.WallpaperItem;
import com.welrovan.theme.store.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The store's WALLPAPER tab: the category grid above the latest wallpapers by category. It
 * downloads the wallpaper list into the cache, then tells the open category screens.
 */
public class WallpaperTabActivity extends Activity implements AdapterView.OnItemClickListener {
    /** On: a tapped wallpaper opens the cropper; off: the set screen. */
    public static boolean useCropper = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayConfig.initScreenSize(this); // the adapters' sizes, also when the tab is started alone
        setContentView(R.layout.wallpaper_tab_activity);
        GridView categories = findViewById(R.id.wallpaper_categories);
        categories.setAdapter(new WallpaperCategoryAdapter(this));
        categories.setOnItemClickListener(this);
        showLatest();
        new Thread(() -> {
            try (InputStream in = new URL(new URL(FileUtils.serverUrl(this)), FileUtils.WALLPAPER_JSON).openStream()) {
                Files.copy(in, new File(getCacheDir(), FileUtils.WALLPAPER_JSON).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                showLatest();
                sendBroadcast(new Intent("com.welrovan.theme_WALLPAPER_ONLINE_ACTION").setPackage(getPackageName()));
            });
        }).start();
    }

    /** The cached list by category; CategorizedWallpaperAdapter shows the highest categoryIndex first. */
    private void showLatest() {
        String json = FileUtils.readWallpaperJson(this);
        List<WallpaperItem> items = json != null ? FileUtils.parseWallpaperList(json) : new ArrayList<>();
        HashMap<Integer, String> names = new HashMap<>();
        for (WallpaperItem item : items) {
            names.put(item.categoryIndex, item.category);
        }
        ((ListView) findViewById(R.id.wallpaper_latest)).setAdapter(new CategorizedWallpaperAdapter(this, items, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, WallpaperEachCategoryActivity.class).putExtra("wallpaper_data", (String) view.getTag()));
    }
}
