package com.welrovan.theme.store.config;

import com.welrovan.plauncher.App;
import com.welrovan.theme.store.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The theme config JSON ("layer_themes" and "themes") from the store server. The last copy fetched
 * is cached, and read when the server can't be reached.
 */
public class ThemeConfigService {
    public static final String THEME_CONFIG = "theme_config.json";

    public static String getConfig() throws IOException {
        File cache = new File(App.context.getCacheDir(), THEME_CONFIG);
        try (InputStream in = new URL(resolve(THEME_CONFIG)).openStream()) {
            Files.copy(in, cache.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            if (!cache.exists()) throw e;
        }
        return new String(Files.readAllBytes(cache.toPath()), "UTF-8");
    }

    /** A URL of the config, which may be relative to the store server. */
    public static String resolve(String url) {
        try {
            return new URL(new URL(FileUtils.serverUrl(App.context)), url).toString();
        } catch (MalformedURLException e) {
            return url;
        }
    }
}
