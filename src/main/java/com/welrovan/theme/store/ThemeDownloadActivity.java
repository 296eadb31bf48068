package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.FileUtils;

import common.helper.base.ThemePrefs;
import common.helper.base.UrlUtils;
import common.internal.task.TaskExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads a config theme's zip (its "zip_url" in the theme config) into FileUtils.baseDir,
 * unpacks it there into the theme's folder, stores the theme as applied and announces it; the
 * result is RESULT_OK when the folder is there.
 */
public class ThemeDownloadActivity extends Activity {

    /** A theme package (packageName given) is handed to the system's app store instead. */
    public static void launch(Activity activity, String packageName, String themeName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // The caller's onActivityResult sees request code 1; only finishDownload sets RESULT_OK,
        // and only on success.
        activity.startActivityForResult(new Intent(activity, ThemeDownloadActivity.class)
                .putExtra("theme_name", themeName), 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        String name = getIntent().getStringExtra("theme_name");
        // Network and file work stays off the UI thread; only finishDownload goes back to it,
        // since it touches prefs, toasts and the activity.
        TaskExecutor.execute(() -> {
            boolean done = download(name);
            runOnUiThread(() -> finishDownload(name, done));
        });
    }

    private void finishDownload(String name, boolean done) {
        if (done) {
            // The package name is derived from the theme name, e.g. "Blue Sky" gives
            // "com.welrovan.theme.Blue Sky"; ThemeTabActivity builds packageName the same way.
            String packageName = "com.welrovan.theme." + name;
            ThemePrefs.setThemePackageName(this, packageName);
            // setPackage keeps both broadcasts inside this app.
            sendBroadcast(new Intent("com.welrovan.themeaction_installed_theme").setPackage(getPackageName()));
            sendBroadcast(new Intent("action_download_and_apply_theme").setPackage(getPackageName())
                    .putExtra("extra_theme_package_name", packageName));
            setResult(RESULT_OK);
        } else {
            Toast.makeText(this, R.string.theme_download_failed, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    private static boolean download(String name) {
        try {
            JSONObject config = new JSONObject(ThemeConfigService.getConfig());
            String zipUrl = null;
            // Both arrays are scanned in full with no break, so if a name appears more than once
            // the last match wins, a "themes" entry over a "layer_themes" one.
            for (String key : new String[]{"layer_themes", "themes"}) {
                JSONArray themes = config.optJSONArray(key);
                for (int i = 0; themes != null && i < themes.length(); i++) {
                    if (name.equals(themes.getJSONObject(i).optString("theme_name"))) {
                        zipUrl = UrlUtils.encodeUrl(themes.getJSONObject(i).optString("zip_url"));
                    }
                }
            }
            // The zip keeps its encoded name beside the folder: "Blue%20Sky.zip" and "Blue Sky".
            File zip = new File(FileUtils.baseDir + UrlUtils.encodeUrl(name) + ".zip");
            try (InputStream in = new URL(ThemeConfigService.resolve(zipUrl)).openStream()) {
                copy(in, zip);
            }
            // The zip is read back from disk and each entry is written under baseDir by its own
            // name, so the archive is expected to hold the theme's folder at its top level.
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    File file = new File(FileUtils.baseDir, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                    } else {
                        // This copies only the current entry: ZipInputStream reports end of stream
                        // at the entry's end, so Files.copy stops there.
                        copy(in, file);
                    }
                }
            }
            // Success means only that a folder named exactly after the theme exists; an archive
            // whose top folder has another name unpacks but returns false.
            return new File(FileUtils.baseDir + name).isDirectory();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        // Parents are made first because Files.copy does not create directories; REPLACE_EXISTING
        // lets a repeated download overwrite the old zip and files.
        file.getParentFile().mkdirs();
        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
