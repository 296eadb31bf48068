package com.welrovan.plauncher;

import android.app.Application;
import android.content.Context;

import com.welrovan.theme.store.util.FileUtils;

/** Keeps the application context for callers that take none (NetworkUtils, FileUtils). */
public class App extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        FileUtils.baseDir = getFilesDir().getPath() + "/themes/";
    }
}
