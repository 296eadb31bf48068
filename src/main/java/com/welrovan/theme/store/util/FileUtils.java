package com.welrovan.theme.store.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import c.i.g.PrefUtil;
import com.welrovan.plauncher.App;
import com.welrovan.plauncher.R;
import com.welrovan.theme.store.model.WallpaperItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /** Folder of the downloaded themes, ending in "/"; set by the application (App.onCreate). */
    public static String baseDir;

    /** The store server's base URL: the "store_server_url" setting, by default the string resource. */
    public static String serverUrl(Context context) {
        return PrefUtil.getString(context, "store_server_url", R.string.store_server_url);
    }

    public static Toast makeToast(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeResourceToast(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    /** The file path of a media content Uri, read from its DATA column; else the Uri's own path. */
    public static String getPathFromUri(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return uri.getPath();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static void deleteDirectory(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) deleteDirectory(file.getPath());
                else file.delete();
            }
        }
        new File(path).delete();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /** The server's list, relative to the store server URL; cached under the same name. */
    public static final String WALLPAPER_JSON = "wallpapers.json";

    /** Makes the folders of the downloaded themes and of the applied wallpapers. */
    public static void init() {
        new File(wallpaperFile("x")).getParentFile().mkdirs();
    }

    /** Where an applied online wallpaper of this title is saved. */
    public static String wallpaperFile(String title) {
        return baseDir + ".wallpapers/" + title + ".jpg";
    }

    /** The cached list JSON, or null when it was never downloaded. */
    public static String readWallpaperJson(Context context) {
        try {
            return new String(Files.readAllBytes(new File(context.getCacheDir(), WALLPAPER_JSON).toPath()), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads an array of {"title", "category", "categoryIndex", "url", "uri"}; relative URLs are
     * taken from the store server. A broken list gives the items read before the fault.
     */
    public static List<WallpaperItem> parseWallpaperList(String json) {
        List<WallpaperItem> list = new ArrayList<>();
        try {
            URL base = new URL(serverUrl(App.context));
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                WallpaperItem item = new WallpaperItem();
                item.title = o.getString("title");
                item.category = o.optString("category", null);
                item.categoryIndex = o.optInt("categoryIndex");
                item.url = new URL(base, o.getString("url")).toString();
                item.uri = new URL(base, o.getString("uri")).toString();
                item.localPath = wallpaperFile(item.title);
                list.add(item);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The file path of a picked picture: a file Uri's own path, else as getPathFromUri reads it; a
     * picture that another app sends without a readable file is copied into the cache first.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = getPathFromUri(context, uri);
        if (path != null && new File(path).canRead()) {
            return path;
        }
        File copy = new File(context.getCacheDir(), "sent_picture");
        copy.delete();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Files.copy(in, copy.toPath());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return copy.getPath();
    }
}
