/*
 * Runs the home screen activity. onCreate builds the workspace, drag layer and drawer, fills the
 * drawer from the package manager minus the hidden apps, and registers a package receiver, a
 * notification-count listener and a preference listener; onDestroy removes all three. Package
 * broadcasts add, remove or refresh drawer entries, and fresh installs are reported to
 * AppUsageRecorder; a tap on a drawer icon starts the app and records the launch. A change to a
 * drawer setting sets a flag that recreates the activity on resume, and the hidden-apps flow runs
 * through onActivityResult.
 */
package com.p.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import c.i.f.AppUsageRecorder;
import c.i.g.PrefUtil;

import com.p.launcher.allapps.AllAppsContainerView;
import com.p.launcher.allapps.DefaultAppSearchController;
import com.p.launcher.dragndrop.DragController;
import com.p.launcher.notification.NotificationListener;
import com.p.launcher.popup.PopupDataProvider;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.welcomeguide.WelcomeGuideActivity;
import com.welrovan.plauncher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The home screen: the workspace with an all-apps button and the app drawer over it. Loads the
 * launchable activities into the drawer and follows package installs, removals and changes.
 */
public class Launcher extends Activity implements View.OnClickListener
{
    public Workspace mWorkspace;
    private DragLayer mDragLayer;
    private AllAppsContainerView mAppsView;
    private DeviceProfile mDeviceProfile;
    private final DragController mDragController = new DragController(this);
    private final PopupDataProvider mPopupDataProvider = new PopupDataProvider();
    /** Set when a drawer setting changes (e.g. in the settings screen); the drawer is rebuilt on return. */
    private boolean mDrawerPrefsChanged;
    private final SharedPreferences.OnSharedPreferenceChangeListener mPrefsListener =
            (prefs, key) -> mDrawerPrefsChanged |= key != null && key.contains("drawer");

    private final BroadcastReceiver mPackageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Package broadcasts carry a package: URI, whose scheme-specific part is the package
            // name.
            String pkg = intent.getData().getSchemeSpecificPart();
            // An update sends both a removal and an add with EXTRA_REPLACING set. The removal is
            // skipped, and the add falls through to the last branch, so an update is not treated
            // as an uninstall plus a new install.
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()))
            {
                // The entries are taken from the drawer's current list, because the package
                // manager can no longer list the removed package's activities.
                if (!replacing) mAppsView.removeApps(getAppsOf(pkg));
            }
            else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && !replacing)
            {
                List<AppInfo> added = loadApps(pkg);
                mAppsView.addApps(added);
                List<ComponentName> components = new ArrayList<>();
                for (AppInfo app : added) components.add(app.componentName);
                // Only fresh installs are recorded as new; recordLaunch clears the mark on the
                // first start.
                AppUsageRecorder.getInstance(Launcher.this).recordInstall(components);
            }
            else
            {
                // This branch handles PACKAGE_CHANGED and replacing adds, reloading the package's
                // activities, for example after one is enabled or disabled.
                mAppsView.updateApps(loadApps(pkg));
            }
        }
    };

    public static Launcher getLauncher(Context context)
    {
        // Views find the launcher through their context, which is either this activity or a
        // wrapper one level over it.
        return context instanceof Launcher ? (Launcher) context : (Launcher) ((ContextWrapper) context).getBaseContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mDeviceProfile = new DeviceProfile(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = findViewById(R.id.workspace);
        mDragController.addDropTarget(mWorkspace);
        mAppsView = findViewById(R.id.apps_view);
        mAppsView.setSearchBarController(new DefaultAppSearchController());
        mAppsView.initRulerToastView();
        // Passing null asks for the activities of every package.
        mAppsView.setApps(loadApps(null));
        findViewById(R.id.all_apps_button).setOnClickListener(v -> showAppsView());

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        registerReceiver(mPackageReceiver, filter);
        // Each update stores the counts in the PopupDataProvider, which
        // BubbleTextView.applyBadgeState reads, and then has the drawer refresh its badges.
        NotificationListener.setNotificationsChangedListener(
                counts -> mAppsView.updateIconBadges(mPopupDataProvider.setNotificationCounts(counts)));

        showAppsView();
        // The guide opens only on the first start, and the flag is written before the guide
        // starts.
        if (!PrefUtil.prefs(this).getBoolean("launcher_guide_shown", false))
        {
            PrefUtil.prefs(this).edit().putBoolean("launcher_guide_shown", true).apply();
            startActivity(new Intent(this, WelcomeGuideActivity.class));
        }
        // SharedPreferences holds its listeners weakly, so this field keeps the listener alive;
        // onDestroy unregisters it.
        PrefUtil.prefs(this).registerOnSharedPreferenceChangeListener(mPrefsListener);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // recreate builds a fresh instance whose flag starts false, so the new drawer settings
        // cause exactly one rebuild.
        if (mDrawerPrefsChanged) recreate();
    }

    /** 1101: the unlock pattern matched, so the hidden-apps screen opens; 1001: back from it, the drawer leaves the hidden apps out. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101 && resultCode == RESULT_OK)
        {
            // The launcher stays hidden while the hidden-apps list is up, and becomes visible
            // again on return with request 1001.
            mDragLayer.setVisibility(View.INVISIBLE);
            HideAppsShowActivity.startActivity(this, 1001);
        }
        else if (requestCode == 1001)
        {
            mDragLayer.setVisibility(View.VISIBLE);
            // Reloading from the package manager applies the new hidden set to the drawer.
            mAppsView.setApps(loadApps(null));
        }
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(mPackageReceiver);
        NotificationListener.setNotificationsChangedListener(null);
        PrefUtil.prefs(this).unregisterOnSharedPreferenceChangeListener(mPrefsListener);
        super.onDestroy();
    }

    /** The launchable activities, of one package or (null) of all, less the hidden ones. */
    private List<AppInfo> loadApps(String packageName)
    {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        List<AppInfo> apps = new ArrayList<>();
        Set<String> hidden = PrefUtil.getHiddenApps(this);
        // For example, the activity com.x/com.x.Main is left out when "com.x/com.x.Main" is in
        // hidden_apps.
        for (ResolveInfo info : getPackageManager().queryIntentActivities(main, 0))
            if (!hidden.contains(info.activityInfo.packageName + "/" + info.activityInfo.name))
                apps.add(new AppInfo(this, info.activityInfo));
        return apps;
    }

    private List<AppInfo> getAppsOf(String packageName)
    {
        List<AppInfo> apps = new ArrayList<>();
        // This matches on the package name only, so every drawer entry of the package is returned.
        for (AppInfo app : mAppsView.mApps.getApps())
            if (app.componentName.getPackageName().equals(packageName)) apps.add(app);
        return apps;
    }

    private void showAppsView()
    {
        mAppsView.setVisibility(View.VISIBLE);
        mWorkspace.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed()
    {
        if (isAppsViewVisible())
        {
            // Leaving the drawer clears its search, so the drawer opens unfiltered next time.
            mAppsView.resetSearchResult();
            mAppsView.setVisibility(View.GONE);
            mWorkspace.setVisibility(View.VISIBLE);
        }
    }

    /** Starts the tapped app. */
    @Override
    public void onClick(View v)
    {
        if (v.getTag() instanceof AppInfo)
        {
            startActivity(((AppInfo) v.getTag()).intent);
            // recordLaunch counts this start and, for a new install, clears its new mark and tells
            // the listeners.
            AppUsageRecorder.getInstance(this).recordLaunch(((AppInfo) v.getTag()).componentName);
        }
    }

    public boolean isAppsViewVisible()
    {
        // This is false before onCreate has found the drawer.
        return mAppsView != null && mAppsView.getVisibility() == View.VISIBLE;
    }

    /** The system's voice search. */
    public void startVoice()
    {
        try
        {
            startActivity(new Intent(Intent.ACTION_VOICE_COMMAND).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        catch (ActivityNotFoundException e)
        {
            // No voice search on this device.
        }
    }

    /** A drag started: the drawer gives way to the workspace, marked as the drop area, and the screen keeps its orientation. */
    public void enterSpringLoadedDragMode()
    {
        // SCREEN_ORIENTATION_LOCKED keeps the current orientation until unlockScreenOrientation
        // sets it back to unspecified.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        mAppsView.setVisibility(View.GONE);
        mWorkspace.setVisibility(View.VISIBLE);
        mWorkspace.setBackgroundColor(getColor(R.color.workspace_spring_loaded_bg));
    }

    /** After the delay, the workspace is back to its normal look, then onCompleteRunnable runs. */
    public void exitSpringLoadedDragModeDelayed(boolean successfulDrop, int delay, Runnable onCompleteRunnable)
    {
        // The reset is posted on the drag layer, so it runs on the UI thread after delay
        // milliseconds.
        mDragLayer.postDelayed(() ->
        {
            mWorkspace.setBackground(null);
            if (onCompleteRunnable != null) onCompleteRunnable.run();
        }, delay);
    }

    /** The screen may rotate again (at once: no drop animation waits for it). */
    public void unlockScreenOrientation(boolean immediate)
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** Dragging is off while the desktop is locked in the settings. */
    public boolean isDraggingEnabled()
    {
        return !SettingData.getCommonLockDesktop(this);
    }

    public DragController getDragController()
    {
        return mDragController;
    }

    public DragLayer getDragLayer()
    {
        return mDragLayer;
    }

    public DeviceProfile getDeviceProfile()
    {
        return mDeviceProfile;
    }

    public PopupDataProvider getPopupDataProvider()
    {
        return mPopupDataProvider;
    }
}
