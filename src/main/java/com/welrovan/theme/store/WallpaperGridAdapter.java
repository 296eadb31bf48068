/*
 * Fills a wallpaper grid with square thumbnails, trying a bitmap cached by url first, then the
 * item's local file, then a Picasso download of the url, and finally a placeholder. Decoded local
 * files go into a small url-keyed cache that later binds share. Tapping a cell opens either the
 * cropper or the set screen for that item, chosen by a flag on WallpaperTabActivity.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.model.WallpaperItem;
import com.welrovan.theme.store.config.DisplayConfig;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.widget.PlaceholderDrawable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

public class WallpaperGridAdapter extends BaseAdapter {
  private Context context;

  /**
   * android.util.LruCache counts entries by default, so it keeps at most 12 bitmaps and evicts the
   * least recently used first.
   */
  private LruCache<String, Bitmap> bitmapCache;

  private final Drawable placeholder;

  private List<WallpaperItem> items;
  private int columns;
  private int itemHeight;

  private int itemWidth;
  /**
   * Set by the owner after construction; it shows or hides the prime badge on every cell.
   */
  public boolean showPrimeIcon;

  protected LayoutInflater inflater;

  public WallpaperGridAdapter(Context context, List<WallpaperItem> list) {
    this.context = context;
    placeholder = new PlaceholderDrawable(context);
    bitmapCache = new LruCache<>(12);
    items = list;
    columns = this.context.getResources().getInteger(R.integer.theme_gire_wallpaper_column);
    // This uses the same sizing as LatestWallpaperAdapter, so 1080 pixels and 3 columns give
    // 358-pixel squares.
    itemWidth = (DisplayConfig.screenWidth - (2 * 3)) / columns;
    itemHeight = itemWidth;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  private void loadThumbnail(ImageView imageView, WallpaperItem wallpaperItem, int position) {
    try {
      String filePath = wallpaperItem.localPath;
      String url = this.items.get(position).url;
      // Items without a url are never cached and are decoded from disk on every bind.
      Bitmap bitmap = url != null ? this.bitmapCache.get(url) : null;
      if (bitmap == null) {
        bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
          // Drop a local file that can no longer be decoded
          try {
            // Deleting the file makes the next bind skip it and fall back to the url or the
            // placeholder.
            new File(filePath).delete();
          } catch (Exception e) {
          }
        } else {

          if (url != null) {
            bitmapCache.put(url, bitmap);
          }
        }
      }

      if (bitmap == null) {
        imageView.setImageDrawable(placeholder);
      } else {
        imageView.setImageBitmap(bitmap);
      }
    } catch (OutOfMemoryError e) {
      // When memory runs out, the cell gets the placeholder instead of a bitmap.
      System.gc();
      imageView.setImageDrawable(placeholder);
    }

  }

  public Object getItem(int i) {
    return this.items.get(i);
  }

  public long getItemId(int i) {
    return i;
  }

  public View getView(int position, View view, ViewGroup viewGroup) {
    if (view == null) {
      view = inflater.inflate(R.layout.wallpaper_latest_view_item, viewGroup, false);
      view.getLayoutParams().height = itemHeight;
    }
    WallpaperItem item = items.get(position);
    ImageView imageView = view.findViewById(R.id.wallpaperitem);


    try {
      Bitmap bitmap = item.url != null ? bitmapCache.get(item.url) : null;

      if (bitmap == null) {
        // A file on disk takes priority over the network, so only items without a local copy are
        // downloaded.
        if (FileUtils.fileExists(item.localPath)) {
          loadThumbnail(imageView, item, position);

        } else if (!TextUtils.isEmpty(item.url)) {

          RequestCreator request = Picasso.get().load(item.url);
          request.placeholder(placeholder);
          request.into(imageView, null);
        } else {
          // A null or empty url with no local file leaves only the placeholder.
          showPlaceholder(imageView, placeholder);
        }

      } else {
        imageView.setImageBitmap(bitmap);
      }

    } catch (OutOfMemoryError e) {
      System.gc();
      showPlaceholder(imageView, placeholder);
    } catch (Exception e) {
      showPlaceholder(imageView, placeholder);
    }
    // The tag, badge and click handler are set on every bind, so a reused cell always reflects its
    // current item.
    view.setTag(item);
    View primeIconView = view.findViewById(R.id.prime_icon);
    if (primeIconView != null) {
      primeIconView.setVisibility(showPrimeIcon ? View.VISIBLE : View.INVISIBLE);
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent();
        if (WallpaperTabActivity.useCropper) {
          intent.setClass(context, WallpaperCropperActivity.class);
        } else {
          intent.setClass(context, WallpaperSetActivity.class);
        }
        // The adapter's context must be an Activity, because it is cast to one to start the screen
        // with request code 1 and the item as the wallpaper_data extra.
        intent.putExtra("wallpaper_data", item);
        ((Activity) context).startActivityForResult(intent, 1);
      }
    });
    return view;
  }

  private void showPlaceholder(ImageView imageView, Drawable drawable) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inPurgeable = true;
    options.inInputShareable = true;
    imageView.setImageDrawable(drawable);
  }

  public int getCount() {
    // The adapter is empty when no list was given.
    return this.items != null ? this.items.size() : 0;
  }
}
