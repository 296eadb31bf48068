/*
 * Shows the user's themes in a grid: a fixed set of built-in entries first, then downloaded themes
 * read from a JSON config and kept only if their folder exists on disk. mThemeDataList is the one
 * list the grid adapter reads. onStart fills it once and update refills it; both load the config
 * on a worker thread and post the merge back to the main thread. mApplyThemePkg decides which
 * entry is marked applied, and mApplyMap gives each built-in package's index so the applied row
 * can be found. onThemeAction removes a theme, first re-applying the entry at index 1 if the
 * removed one is applied, and applyFinished closes the progress dialog that re-apply opened.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.model.ThemeItem;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.ThemeInstaller;

import common.helper.base.CollectionUtils;
import common.helper.base.UrlUtils;
import common.internal.task.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineThemeView extends TabView {
    /**
     * Built-in entries, built once by initInternalTheme in onStart; every refill puts them at the
     * head of mThemeDataList so their indexes keep matching mApplyMap.
     */
    private final List<ThemeItem> mInternalThemes = new ArrayList<ThemeItem>();
    /**
     * The adapter holds this same list object, so it is always cleared and refilled in place
     * rather than replaced, and each change is followed by notifyDataSetChanged.
     */
    final List<ThemeItem> mThemeDataList = new ArrayList<ThemeItem>();
    /**
     * Built-in package name to its index in mInternalThemes, filled by initInternalTheme;
     * onThemeAction reads it to find the row currently marked applied.
     */
    public final HashMap<String, Integer> mApplyMap = new HashMap<>();
    public GridView mThemeGridView;
    ThemeGridAdapter mMineThemeAdapter;
    /**
     * Package of the applied theme; setApply turns null into the host app's own package name, and
     * checkIsApply compares every item against this value.
     */
    String mApplyThemePkg;
    /**
     * Makes onStart build the built-in list and start the first config load only once; onDestroy
     * also sets it false.
     */
    private boolean isFirstShow = true;
    Context mContext;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Created only in onThemeAction while re-applying; applyFinished dismisses it and shows the
     * toast only when it is non-null.
     */
    private ProgressDialog mApplyThemeProgressDialog;

    /**
     * Re-applies the theme at position 1 when the given package is the applied one,
     * then uninstalls the theme package or deletes its downloaded files.
     */
    static void onThemeAction(MineThemeView view, String pkg, int position, String themeName) {
        // Re-apply runs only when the removed package is the applied one and the list has at least
        // two entries, so index 1 exists; for example size 4 gives 3 >= 1. A list of one entry
        // skips straight to removal.
        if (TextUtils.equals(view.mApplyThemePkg, pkg) && view.mThemeDataList.size() - 1 >= 1) {
            ThemeItem item = view.mThemeDataList.get(1);
            // If the fallback is already applied there is nothing to switch, and the removal below
            // still runs.
            if (!item.applied) {
                view.mApplyThemeProgressDialog = new ProgressDialog(view.mContext);
                view.mApplyThemeProgressDialog.setMessage(view.mContext.getString(R.string.applying_theme));
                view.mApplyThemeProgressDialog.show();
                if (item.builtIn) {
                    // A package missing from mApplyMap, such as a downloaded theme's, falls back
                    // to index 1, which is this same item and gets its mark set again two lines
                    // down.
                    int appliedPosition = view.mApplyMap.get(view.mApplyThemePkg) == null ? 1
                            : view.mApplyMap.get(view.mApplyThemePkg).intValue();
                    view.mThemeDataList.get(appliedPosition).applied = false;
                    view.mApplyThemePkg = item.packageName;
                    item.applied = true;
                    // The action is prefixed with the app's own package and the intent is limited
                    // to that package with setPackage; it matches the filter registered in
                    // onCreate.
                    Intent intent = new Intent(view.mContext.getPackageName() + ".ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_FILE_NAME", item.name);
                    intent.putExtra("EXTRA_THEME_PKG", item.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", item.name);
                    intent.setPackage(view.mContext.getPackageName());
                    view.mContext.sendBroadcast(intent);
                    // The folder name is the theme name with spaces removed, so "Blue Sky" becomes
                    // "BlueSky"; the wallpaper is looked for under FileUtils.baseDir first, then
                    // under .ThemePlay on external storage.
                    String dirName = item.name.replace(" ", "").trim();
                    String wallpaperPath = FileUtils.baseDir + dirName + "/wallpaper.jpg";
                    if (FileUtils.fileExists(wallpaperPath)) {
                        new WallpaperApplyTask(view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wallpaperPath);
                    } else {
                        // Any failure while reading external storage still ends the apply through
                        // applyFinished, so the progress dialog does not stay open.
                        try {
                            String externalPath = Environment.getExternalStorageDirectory().getPath()
                                    + "/.ThemePlay/" + dirName + "/wallpaper.jpg";
                            if (FileUtils.fileExists(externalPath)) {
                                new WallpaperApplyTask(view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, externalPath);
                            } else {
                                view.applyFinished();
                            }
                        } catch (Exception e) {
                            view.applyFinished();
                        }
                    }
                } else {
                    // A fallback that is not built in is applied 100 ms later by
                    // DelayedApplyRunnable for index 1.
                    view.postDelayed(new DelayedApplyRunnable(view, 1), 100L);
                }
            }
        }
        // A theme installed as a package goes to ThemeInstaller for uninstall; anything else is
        // handled as downloaded files.
        if (ThemeInstaller.isPackageInstalled(view.mContext, pkg)) {
            ThemeInstaller.uninstall(view.mContext, pkg);
        } else {
            // The file path is taken from the entry at position, not from pkg. The listed built-in
            // names are never deleted, and the length check needs a name longer than the
            // 19-character "com.welrovan.theme." prefix used for downloaded entries.
            String packageName = view.mThemeDataList.get(position).packageName;
            if (!TextUtils.equals("com.oro.launcher.Native", packageName)
                    && !TextUtils.equals("com.oro.launcher.o", packageName)
                    && !TextUtils.equals("com.oro.launcher.o.round", packageName)
                    && !TextUtils.equals("com.oro.launcher.o.teardrop", packageName)
                    && !TextUtils.equals("com.oro.launcher.o.s8", packageName)
                    && !TextUtils.equals("com.oro.launcher.o.s8_no_unity", packageName)
                    && !TextUtils.equals("com.oro.launcher.o.ios", packageName)
                    && !TextUtils.equals("com.oro.launcher.o.square", packageName)
                    && !TextUtils.equals("com.oro.launcher.color_theme", packageName)
                    && packageName.length() > 19) {
                // The folder uses the plain theme name while the zip encodes spaces, so "Blue Sky"
                // gives folder "Blue Sky" and "Blue%20Sky.zip"; both are deleted only if the
                // folder exists.
                File themeDir = new File(view.mThemeDataList.get(position).dir + themeName);
                File themeZip = new File(view.mThemeDataList.get(position).dir
                        + themeName.replace(" ", "%20") + ".zip");
                if (themeDir.exists()) {
                    FileUtils.deleteDirectory(themeDir.getPath());
                    FileUtils.deleteFile(themeZip.getPath());
                    // update reloads the list from the config, and the deleted theme drops out
                    // because its folder no longer exists; the broadcast that follows is scoped to
                    // the app's own package.
                    view.update();
                    Intent intent = new Intent();
                    intent.setAction("com.welrovan.themeaction_uninstalled_theme");
                    intent.setPackage(view.mContext.getPackageName());
                    view.mContext.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Binds the grid to an adapter over mThemeDataList and registers one ThemeChangeReceiver for
     * two actions; a registration error is only logged, and onDestroy unregisters it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mThemeGridView = findViewById(R.id.grid_view);
        mMineThemeAdapter = new ThemeGridAdapter(mContext, mThemeDataList);
        mThemeGridView.setAdapter(mMineThemeAdapter);
        mBroadcastReceiver = new ThemeChangeReceiver(this);
        try {
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter("uninstall_theme"));
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(mContext.getPackageName() + ".ACTION_APPLY_THEME"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update() {
        // The built-ins are shown at once; if the background load returns nothing, the list stays
        // built-ins only and no second refresh happens.
        mThemeDataList.clear();
        mThemeDataList.addAll(mInternalThemes);
        if (mMineThemeAdapter != null)
            mMineThemeAdapter.notifyDataSetChanged();

        TaskExecutor.execute(() -> {
            List<ThemeItem> data = loadThemeConfigData();
            if (CollectionUtils.isNotEmpty(data)) {
                // The list is refilled and the adapter notified on the UI thread, because this
                // block runs on a worker thread and the grid reads the list. The main looper's
                // handler takes the post even before the view is attached.
                new Handler(Looper.getMainLooper()).post(() -> {
                    mThemeDataList.clear();
                    mThemeDataList.addAll(mInternalThemes);
                    mThemeDataList.addAll(data);
                    updateListView();
                });
            }
        });
    }

    /**
     * Must run after onCreate because it notifies mMineThemeAdapter. mApplyMap is cleared before
     * initInternalTheme refills it, then the same background load as update is started.
     */
    @Override
    protected void onStart() {
        if (isFirstShow) {
            mApplyMap.clear();
            mInternalThemes.addAll(initInternalTheme());
            mThemeDataList.addAll(mInternalThemes);
            mMineThemeAdapter.notifyDataSetChanged();

            TaskExecutor.execute(() -> {
                List<ThemeItem> data = loadThemeConfigData();
                if (CollectionUtils.isNotEmpty(data)) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        mThemeDataList.clear();
                        mThemeDataList.addAll(mInternalThemes);
                        mThemeDataList.addAll(data);
                        updateListView();
                    });
                }
            });
            // Set right after scheduling, so a repeated onStart before the load finishes does not
            // append the built-ins a second time.
            isFirstShow = false;
        }
    }

    @Override
    protected void onResume() {

    }

    @Override
    protected void onStop() {

    }

    /**
     * Only the applied flags of the current items are recomputed; the grid is not notified here.
     */
    @Override
    public void setApply(String applytheme) {
        mApplyThemePkg = applytheme;
        if (mApplyThemePkg == null) {
            mApplyThemePkg = mContext.getPackageName();
        }
        // Only the applied theme keeps its mark.
        for (ThemeItem item : mThemeDataList) item.applied = checkIsApply(item.packageName);
    }

    public MineThemeView(Context context, AttributeSet attrs) {
        // Delegates with a default style of 0.
        this(context, attrs, 0);
    }

    public MineThemeView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        // The context is kept for strings, receivers, dialogs and broadcasts; the layout is
        // inflated and attached to this view so onCreate can find grid_view in it.
        this.mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.mine_theme_view, this, true);
    }

    /**
     * Runs on a worker thread. A config that cannot be read or parsed gives an empty list. The
     * "layer_themes" and "themes" arrays are parsed the same way, and each entry is kept only if
     * its folder exists; the result is sorted newest folder first.
     */
    private List<ThemeItem> loadThemeConfigData() {
        ArrayList<ThemeItem> themes = new ArrayList<ThemeItem>();

        JSONObject object = null;
        try {
            String config = ThemeConfigService.getConfig();
            object = new JSONObject(config);
        } catch (Exception e) {

        }
        if (object != null) {
            try {
                JSONArray layer_themes = object.optJSONArray("layer_themes");
                // "layer_themes" is optional and is skipped when missing or empty.
                if (layer_themes != null && layer_themes.length() > 0) {
                    JSONObject json = null;
                    for (int i = 0; i < layer_themes.length(); i++) {
                        json = layer_themes.optJSONObject(i);
                        ThemeItem item = new ThemeItem();
                        item.name = json.optString("theme_name");
                        item.dir = FileUtils.baseDir;
                        item.id = json.optInt("theme_id");
                        item.likeCount = json.optInt("theme_like");
                        // Each preview URL is encoded by UrlUtils, and the first one also becomes
                        // previewUrl; categories follow the same pattern for category.
                        item.previewUrls.clear();
                        JSONArray theme_previews = json.optJSONArray("theme_preview");
                        if (theme_previews != null) {
                            for (int j = 0; j < theme_previews.length(); j++) {
                                String url = theme_previews.getString(j);
                                String previewUrl = UrlUtils.encodeUrl(url);
                                item.previewUrls.add(previewUrl);
                            }
                        }
                        if (item.previewUrls != null && item.previewUrls.size() > 0) {
                            item.previewUrl = item.previewUrls.get(0);
                        }
                        item.categories.clear();
                        JSONArray categorys = json.optJSONArray("category_name");
                        if (categorys != null) {
                            for (int k = 0; k < categorys.length(); k++) {
                                item.categories.add(categorys.optString(k));
                            }
                        }
                        if (item.categories != null && item.categories.size() > 0) {
                            item.category = item.categories.get(0);
                        }
                        item.zipUrl = UrlUtils.encodeUrl(json.optString("zip_url"));
                        item.builtIn = true;
                        // The package name is made from the theme name so checkIsApply can mark
                        // it; substring(19) gets the name back, e.g. "com.welrovan.theme.Blue"
                        // gives "Blue".
                        item.packageName = "com.welrovan.theme." + item.name;
                        item.applied = checkIsApply(item.packageName);
                        // strip the "com.welrovan.theme." prefix
                        String protectedPackageName = item.packageName.substring(19);
                        File protectedFile = new File(item.dir + protectedPackageName);
                        if (protectedFile.exists()) {
                            item.lastModified = protectedFile.lastModified();
                            themes.add(item);
                        } else {

                            try {
                                // The fallback overwrites item.dir, so later folder and zip
                                // deletion in onThemeAction uses the external path for this entry.
                                item.dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ".ThemePlay/";
                                File file = new File(item.dir + protectedPackageName);
                                if (file.exists()) {
                                    item.lastModified = file.lastModified();
                                    themes.add(item);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }

                // optJSONArray returns null when "themes" is absent; array.length() then throws
                // into the catch below, and the layer themes gathered so far are returned
                // unsorted.
                JSONArray array = object.optJSONArray("themes");
                JSONObject jsonObject = null;
                for (int i = 0; i < array.length(); i++) {
                    jsonObject = array.optJSONObject(i);
                    ThemeItem item = new ThemeItem();
                    item.name = jsonObject.optString("theme_name");
                    item.dir = FileUtils.baseDir;
                    item.id = jsonObject.optInt("theme_id");
                    item.likeCount = jsonObject.optInt("theme_like");
                    item.previewUrls.clear();
                    JSONArray theme_previews = jsonObject.optJSONArray("theme_preview");
                    if (theme_previews != null) {
                        for (int j = 0; j < theme_previews.length(); j++) {
                            String url = theme_previews.getString(j);
                            String previewUrl = UrlUtils.encodeUrl(url);
                            item.previewUrls.add(previewUrl);
                        }
                    }
                    if (item.previewUrls != null && item.previewUrls.size() > 0) {
                        item.previewUrl = item.previewUrls.get(0);
                    }
                    item.categories.clear();
                    JSONArray categorys = jsonObject.optJSONArray("category_name");
                    if (categorys != null) {
                        for (int k = 0; k < categorys.length(); k++) {
                            item.categories.add(categorys.optString(k));
                        }
                    }
                    if (CollectionUtils.isNotEmpty(item.categories)) {
                        item.category = item.categories.get(0);
                    }
                    item.zipUrl = UrlUtils.encodeUrl(jsonObject.optString("zip_url"));
                    item.builtIn = true;
                    item.packageName = "com.welrovan.theme." + item.name;
                    item.applied = checkIsApply(item.packageName);
                    // strip the "com.welrovan.theme." prefix
                    String protectedPackageName = item.packageName.substring(19);
                    File protectedFile = new File(item.dir + protectedPackageName);
                    if (protectedFile.exists()) {
                        item.lastModified = protectedFile.lastModified();
                        themes.add(item);
                    } else {

                        try {
                            item.dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ".ThemePlay/";
                            File file = new File(item.dir + protectedPackageName);
                            if (file.exists()) {
                                item.lastModified = file.lastModified();
                                themes.add(item);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                // Descending by lastModified: a folder changed at time 200 comes before one at
                // 100; Collections.sort is stable, so equal times keep config order.
                Collections.sort(themes, (themeItem, t1) -> {
                    long time = themeItem.lastModified;
                    long time1 = t1.lastModified;
                    if (time > time1) {
                        return -1;
                    } else if (time == time1) {
                        return 0;
                    } else {
                        return 1;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return themes;
    }

    private void updateListView() {
        if (mMineThemeAdapter != null) {
            mMineThemeAdapter.notifyDataSetChanged();
        }
    }

    public boolean checkIsApply(String packageName) {
        return TextUtils.equals(packageName, mApplyThemePkg);
    }

    /**
     * Loads the other package's resources, reads its "theme_wallpaper" string as the name of a
     * drawable in that package, and applies that drawable unless wallpaperLock is set. It returns
     * true only when the wallpaper was applied; a missing package or resource gives false.
     */
    protected boolean needApplyWallpaper(String packageName) {
        try {
            Resources res = mContext.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY).getResources();
            int resId = res.getIdentifier("theme_wallpaper", "string", packageName);
            if (resId > 0) {//have wallpaper in theme
                int wallpaperId = res.getIdentifier(res.getString(resId), "drawable", packageName);
                if (wallpaperId > 0 && !wallpaperLock) {
                    ThemeInstaller.applyWallpaper(mContext, res, wallpaperId);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * When true, needApplyWallpaper finds the drawable but does not apply it.
     */
    boolean wallpaperLock = false;

    /**
     * Builds three entries: a pair chosen by theme support and the host package name, then the
     * Native entry. Each gets its index 0, 1 or 2 in position and in mApplyMap, so index 1 in
     * onThemeAction is the second entry of the pair.
     */
    public ArrayList<ThemeItem> initInternalTheme() {
        ArrayList<ThemeItem> themes = new ArrayList<ThemeItem>();

        ThemeItem item;
        if (!ThemeInstaller.isThemeSupported(mContext) && !TextUtils.equals("launcher.launcher.note", mContext.getPackageName())) {
            item = new ThemeItem();
            item.name = mContext.getString(R.string.android_o_theme);
            item.packageName = "com.oro.launcher.o";
            item.applied = checkIsApply(item.packageName);
            item.builtIn = true;
            // Read from themes.size() before the add, so it equals the index the item gets.
            item.position = themes.size();
            mApplyMap.put(item.packageName, themes.size());
            item.type = 0;
            themes.add(item);
            item = new ThemeItem();
            item.name = mContext.getString(R.string.android_o_round_theme);
            item.packageName = "com.oro.launcher.o.round";
        } else {
            item = new ThemeItem();
            item.name = mContext.getString(R.string.android_o_s8_unity_theme);
            item.packageName = "com.oro.launcher.o.s8";
            item.applied = checkIsApply(item.packageName);
            item.builtIn = true;
            item.position = themes.size();
            mApplyMap.put(item.packageName, themes.size());
            item.type = 0;
            themes.add(item);
            item = new ThemeItem();
            item.name = mContext.getString(R.string.android_o_s8_theme);
            item.packageName = "com.oro.launcher.o.s8_no_unity";
        }
        // Shared tail that finishes whichever second entry the branch above created.
        item.applied = checkIsApply(item.packageName);
        item.builtIn = true;
        item.position = themes.size();
        mApplyMap.put(item.packageName, themes.size());
        item.type = 0;
        themes.add(item);

        ThemeItem item1 = new ThemeItem();
        item1.name = mContext.getString(R.string.native_theme);
        item1.packageName = "com.oro.launcher.Native";
        item1.applied = checkIsApply(item1.packageName);
        item1.builtIn = true;
        item1.position = themes.size();
        mApplyMap.put(item1.packageName, themes.size());
        item1.type = 0;
        themes.add(item1);

        return themes;
    }

    @Override
    protected void onDestroy() {
        // Clears the list and the map; mInternalThemes is kept, and onStart will not rebuild it
        // because the flag stays false.
        isFirstShow = false;
        mMineThemeAdapter.release();
        mThemeDataList.clear();
        mApplyMap.clear();
        try {
            mContext.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onThemeAction when no wallpaper file is found, and for the other apply paths
     * started there. The toast only appears when a dialog was created, but the adapter is always
     * refreshed so the changed applied marks show.
     */
    final void applyFinished() {
        if (mApplyThemeProgressDialog != null) {
            mApplyThemeProgressDialog.dismiss();
            FileUtils.makeToast(mContext, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        }
        if (mMineThemeAdapter != null) {
            mMineThemeAdapter.notifyDataSetChanged();
        }
    }
}
