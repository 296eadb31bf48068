/*
 * Shows an online wallpaper full size and sets it as the system wallpaper on a button tap.
 * onCreate disables the button and loads item.uri through Picasso on the thread pool; a failed
 * load toasts and finishes, a loaded one is kept in bitmap, faded in, and enables the button. The
 * tap sets the bitmap through WallpaperManager, saves a JPEG copy under the item's title and
 * finishes.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import c.i.g.PrefUtil;
import com.welrovan.plauncher.R;
import com.welrovan.theme.store.model.WallpaperItem;
import com.welrovan.theme.store.progress.ImageLoader;
import com.welrovan.theme.store.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Sets the online wallpaper of "wallpaper_data" as it is, without cropping. */
public class WallpaperSetActivity extends Activity {
    private WallpaperItem item;
    private Bitmap bitmap;

    /** Records a wallpaper picked from the phone by its Uri. */
    public static void onLocalWallpaperApplied(Context context, Uri uri, boolean fromTheme) {
        // Only the Uri string is stored; each call replaces the previous value.
        PrefUtil.prefs(context).edit().putString("applied_wallpaper", uri.toString()).apply();
    }

    /** Saves an applied online wallpaper where its item's localPath points, so the grids show it from the file. */
    public static void onOnlineWallpaperApplied(Bitmap bitmap, String title) {
        // The path depends only on the title, e.g. "Sea" goes to baseDir + ".wallpapers/Sea.jpg",
        // so items with one title share a file.
        File file = new File(FileUtils.wallpaperFile(title));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 of 100; a write failure is printed and not passed to the caller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_set_activity);
        item = (WallpaperItem) getIntent().getSerializableExtra("wallpaper_data");
        final Button setButton = findViewById(R.id.wallpaperset);
        // Disabled until the bitmap has loaded, so the click handler does not see a null bitmap.
        setButton.setEnabled(false);
        setButton.setOnClickListener(v -> {
            try {
                // setBitmap throws IOException when the wallpaper can't be set, which shows the
                // failure toast and leaves the screen open.
                WallpaperManager.getInstance(this).setBitmap(bitmap);
                onOnlineWallpaperApplied(bitmap, item.title);
                FileUtils.makeResourceToast(getApplicationContext(), R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
                finish();
            } catch (IOException e) {
                FileUtils.makeResourceToast(getApplicationContext(), R.string.error_set_wallpaper_fail, Toast.LENGTH_SHORT).show();
            }
        });
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... uri) {
                try {
                    // get() blocks this background thread; a failed load throws IOException and
                    // becomes null.
                    return ImageLoader.instance.load(Uri.parse(uri[0])).get();
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (result == null) {
                    FileUtils.makeResourceToast(getApplicationContext(), R.string.error_can_t_load_photo, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Stored before the button is enabled, so a tap finds it set.
                bitmap = result;
                ((TransformSetImageView) findViewById(R.id.set_image)).setImageBitmap(result);
                setButton.setEnabled(true);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item.uri);
    }
}
