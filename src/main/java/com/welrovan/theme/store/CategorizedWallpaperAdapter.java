/*
 * Lists wallpapers grouped by category as alternating rows, where each category takes a title row
 * and then a row with a grid of its wallpapers. The row count is twice the size of categoryNames.
 * Both row kinds map their position to a category key that counts down from the map size to 1, and
 * each grid row builds its own WallpaperGridAdapter.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.model.WallpaperItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategorizedWallpaperAdapter extends BaseAdapter {
    private Context context;
    private HashMap<Integer, String> categoryNames;
    private List<WallpaperItem> items;

    public CategorizedWallpaperAdapter(Context context, List<WallpaperItem> items, HashMap<Integer, String> categoryNames) {
        this.context = context;
        this.items = items;
        this.categoryNames = categoryNames;
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public int getCount() {
        // With no items or no category map the list shows nothing, which is also the state after
        // recycle.
        if (this.items == null || this.categoryNames == null) {
            return 0;
        }
        return this.categoryNames.size() * 2;
    }

    /**
     * Releases every item and drops the list; call it only once, since items is null afterwards.
     */
    public void recycle() {
        for (WallpaperItem wallpaperItem : this.items) {
            wallpaperItem.recycle();
        }

        this.items.clear();
        this.items = null;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        // Even rows hold a category title, odd rows the grid of that category
        if (view == null) {
            if (pos % 2 != 0) {
                view = LayoutInflater.from(context).inflate(R.layout.wallpaper_latest_view, viewGroup, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.wallpaper_latest_view_item_category, viewGroup, false);
            }
        } else if (pos % 2 != 0) {
            if (view.getId() != R.id.wallpaper_item_grid) {
                view = LayoutInflater.from(context).inflate(R.layout.wallpaper_latest_view, viewGroup, false);
            }
        } else if (view.getId() != R.id.wallpaper_item_category_name) {
            view = LayoutInflater.from(context).inflate(R.layout.wallpaper_latest_view_item_category, viewGroup, false);
        }

        if (pos % 2 == 0) {
            TextView categoryName = view.findViewById(R.id.wallpaperitem);
            // The pair of rows 2k and 2k+1 shows key size - k: with 3 categories, rows 0 and 1
            // show key 3 and rows 4 and 5 show key 1.
            categoryName.setText(this.categoryNames.get(this.categoryNames.size() - (pos / 2)));
        } else {
            List<WallpaperItem> gridData = new ArrayList<>();
            for (int i = 0; i < this.items.size(); i++) {
                // Items without a category name are skipped even when their index matches.
                if (this.items.get(i).category != null) {
                    if (this.items.get(i).categoryIndex == this.categoryNames.size() - (pos / 2)) {
                        gridData.add(this.items.get(i));
                    }
                }
            }
            // An odd count above one loses its last item, so 5 becomes 4, while a single item
            // stays.
            if (gridData.size() > 1 && gridData.size() % 2 != 0) {
                gridData.remove(gridData.size() - 1);
            }

            WallpaperGridAdapter adapter = new WallpaperGridAdapter(context, gridData);
            if (gridData.size() > 0) {
                // The prime badge is shown on the whole grid when its first item's category is
                // "This Week".
                adapter.showPrimeIcon = TextUtils.equals("This Week", gridData.get(0).category);
            }
            GridView gridView = view.findViewById(R.id.photo_grid);
            gridView.setAdapter(adapter);
        }
        return view;
    }
}
