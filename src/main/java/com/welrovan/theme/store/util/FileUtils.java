package com.welrovan.theme.store.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import c.i.g.PrefUtil;
import com.welrovan.plauncher.R;

import java.io.File;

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
}
