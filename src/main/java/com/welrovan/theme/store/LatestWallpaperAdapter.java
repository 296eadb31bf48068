/*
 * Feeds a grid of square wallpaper thumbnails, with Picasso loading each image from the item's url
 * and a default placeholder shown while it downloads. The cell size is fixed in the constructor
 * from the screen width and the column count resource, and recycle releases the items and empties
 * the adapter.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.model.WallpaperItem;
import com.welrovan.theme.store.config.DisplayConfig;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class LatestWallpaperAdapter extends BaseAdapter {
    private Context context;
    private LruCache<String, Bitmap> imageCache;
    protected LayoutInflater inflater;
    private List<WallpaperItem> items;
    private int columns;
    private int itemHeight;
    private int itemWidth;

    public LatestWallpaperAdapter(Context context, List<WallpaperItem> items) {
        this.context = context;
        this.imageCache = new LruCache<>(22);
        this.items = items;
        this.columns = this.context.getResources().getInteger(R.integer.theme_gire_wallpaper_column);
        // Six pixels are taken off the width before dividing, so a 1080-pixel screen with 3
        // columns gives (1080 - 6) / 3 = 358 pixels per side.
        this.itemWidth = (DisplayConfig.screenWidth - (2 * 3)) / this.columns;
        this.itemHeight = this.itemWidth;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.wallpaper_latest_view_item, viewGroup, false);
        }
        // The height is set on every bind, so reused views also get the square size.
        view.getLayoutParams().height = this.itemHeight;
        WallpaperItem wallpaperItem = this.items.get(i);
        ImageView imageView = view.findViewById(R.id.wallpaperitem);
        RequestCreator request = Picasso.get().load(wallpaperItem.url);
        request.placeholder(R.drawable.ic_wallpaper_default_images);
        // Picasso ties the request to the ImageView, so a reused cell drops its earlier load.
        request.into(imageView, null);
        view.setTag(wallpaperItem);
        return view;
    }

    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public void recycle() {
        this.inflater = null;

        // Each item is recycled before the list is cleared and nulled, after which getCount
        // reports 0; call this only once.
        for (WallpaperItem item : this.items) {
            item.recycle();
        }

        this.items.clear();
        this.items = null;
        if (this.imageCache != null) {
            this.imageCache.evictAll();
        }
    }
}
