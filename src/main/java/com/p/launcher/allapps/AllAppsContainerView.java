package com.p.launcher.allapps;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Process;
import android.preference.Preference;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import c.i.f.AppUsageRecorder;
import c.i.g.PrefUtil;

import com.welrovan.plauncher.R;
import com.andexert.library.RippleView;
import com.p.launcher.AppInfo;
import com.p.launcher.BaseContainerView;
import com.p.launcher.BubbleTextView;
import com.p.launcher.DeleteDropTarget;
import com.p.launcher.DeviceProfile;
import com.p.launcher.DragSource;
import com.p.launcher.DropTarget;
import com.p.launcher.ExtendedEditText;
import com.p.launcher.HideAppsShowActivity;
import com.p.launcher.Insettable;
import com.p.launcher.ItemInfo;
import com.p.launcher.Launcher;
import com.p.launcher.ShortcutAndWidgetContainer;
import com.p.launcher.SuggestAppInfo;
import com.p.launcher.Utilities;
import com.p.launcher.allapps.horizontal.AppsCustomizeCellLayout;
import com.p.launcher.allapps.horizontal.AppsCustomizeLayout;
import com.p.launcher.allapps.horizontal.AppsCustomizePagedView;
import com.p.launcher.badge.BadgeInfo;
import com.p.launcher.colorpicker.ColorPickerPreference;
import com.p.launcher.dragndrop.DragController;
import com.p.launcher.dragndrop.DragOptions;
import com.p.launcher.folder.Folder;
import com.p.launcher.gesture.GestureActionUtil;
import com.p.launcher.graphics.TintedDrawableSpan;
import com.p.launcher.keyboard.FocusedItemDecorator;
import com.p.launcher.locker.UnlockPatternActivity;
import com.p.launcher.setting.LauncherPrefs;
import com.p.launcher.setting.SettingsActivity;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.userevent.nano.LauncherLogProto;
import com.p.launcher.util.ComponentKey;
import com.p.launcher.util.OsUtil;
import com.p.launcher.util.PackageUserKey;
import com.p.launcher.util.WordLocaleUtils;
import com.p.launcher.view.RulerView;
import com.p.launcher.view.RulerViewTextToast;
import com.preferencelib.preferences.SummaryListPreference;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AllAppsContainerView extends BaseContainerView
        implements DragSource, View.OnLongClickListener, AllAppsSearchBarController.Callbacks, Insettable,
        SimpleSpinner.OnDropDownListener, RulerView.OnRulerChangeListener, AppUsageRecorder.Listener {

    /**
     * Static, so every instance and other classes read the value written by the most recently
     * constructed container. It is true only when the stored drawer style equals "horizontal".
     */
    public static boolean mIsHorizontalDrawer;
    /**
     * Keys of the most-used apps, shared across instances. Every read and write synchronizes on
     * the list itself, because the AppUsageRecorder callbacks rewrite it while posted runnables
     * and setApps read it through updateMostApps.
     */
    private static final ArrayList<ComponentKey> mMostUseCnList = new ArrayList<>();

    /**
     * Sorted and filtered app model. The same object is handed to the adapter, the recycler view
     * and the search controller, so a filter set here changes what all three show.
     */
    public final AlphabeticalAppsList mApps;
    private final AllAppsGridAdapter mAdapter;
    private final AllAppsStore mAllAppsStore = new AllAppsStore();

    private ExtendedEditText mSearchInput;
    /**
     * Buffer that collects printable keys typed while the search field is unfocused (see
     * dispatchKeyEvent). clearSearchResult empties it and resets its cursor.
     */
    private SpannableStringBuilder mSearchQueryBuilder = null;

    private final Launcher mLauncher;
    private AllAppsSearchBarController mSearchBarController;
    private HeaderElevationController mElevationController;

    private final RecyclerView.ItemDecoration mItemDecoration;
    private final RecyclerView.LayoutManager mLayoutManager;
    /**
     * Column counts applied to the recycler view, adapter and model. They stay 0 until onMeasure
     * first finds them different from the device profile's values.
     */
    private int mNumAppsPerRow;
    private int mNumPredictedAppsPerRow;
    /**
     * Left padding reserved for section letters. It is nonzero only for the vertical-section
     * drawer style, and it also disables the sort menu item and picks the section merge algorithm
     * in onMeasure.
     */
    private int mSectionNamesMargin;
    private int mSearchContainerMinHeight;

    private AllAppsRecyclerView mAppsRecyclerView;
    private View mSearchContainer;
    private ImageView mSearchMicView;
    public SimpleSpinner mMenuView;
    AppsCustomizeLayout mAppsCustomizeLayout;
    public AppsCustomizePagedView mAppsCustomizePagedView;
    private ImageView mAppsCustomizePagedSearchBarDivider;

    private View mNavBarBg;
    public View mStatusBarBg;
    private RulerView mRulerView;
    private RulerViewTextToast mRulerToastView;
    private ImageView mTipAToZ;
    /**
     * Set from the drawer background color in onFinishInflate and used only to choose the A–Z
     * tip's alpha.
     */
    private boolean mNeedHalfAlpha = false;

    /**
     * Dark-mode tint from PrefUtil. -1 means no tint, and then the search bar colors fall back to
     * the style-based choices in onFinishInflate.
     */
    protected int drawerMainColor = -1;
    /**
     * True when a custom background contrasts more with the theme's primary text color than with
     * white, so the light-style tints are used instead of white ones.
     */
    protected boolean autoFitCustomColor = false;
    /**
     * Last letter the ruler scrolled to. It lets onRulerChange skip requestLayout while the finger
     * stays on the same letter.
     */
    private String mLastLetter = "";

    public AllAppsContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the model and adapter before any view exists, because onFinishInflate and onMeasure
     * use mAdapter, mLayoutManager and mItemDecoration, which are final and set only here.
     */
    public AllAppsContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mLauncher = Launcher.getLauncher(context);
        mApps = new AlphabeticalAppsList(context, mAllAppsStore);
        drawerMainColor = PrefUtil.getDarkModeColor(mLauncher, 2);

        // Reads the background style from the view's context first and falls back to the
        // launcher's context when that gives nothing.
        String style = SettingData.getDrawerBgColorStyle(getContext());
        if (TextUtils.isEmpty(style)) {
            style = SettingData.getDrawerBgColorStyle(mLauncher);
        }
        if (TextUtils.equals(style, "Custom")) {
            int color = SettingData.getDrawerCustomBgColor(mLauncher);
            int defTextColor = getResources().getColor(R.color.theme_color_primary);
            // The background is forced opaque with 0xff000000 because ColorUtils.calculateContrast
            // rejects translucent backgrounds. For a near-white custom color, contrast with white
            // is about 1, so contrast1 wins and autoFitCustomColor becomes true.
            double contrast1 = ColorUtils.calculateContrast(defTextColor, 0xff000000|color);
            double contrast2 = ColorUtils.calculateContrast(Color.WHITE, 0xff000000|color);
            autoFitCustomColor = contrast1 > contrast2;
        }
        // The adapter reads from mApps and is registered back on it, so model changes notify the
        // grid. The grid's decoration and layout manager both come from the adapter.
        mAdapter = new AllAppsGridAdapter(mLauncher, mApps, mLauncher, this);
        mApps.setAdapter(mAdapter);
        mItemDecoration = mAdapter.getItemDecoration();
        mLayoutManager = mAdapter.getLayoutManager();

        mSearchQueryBuilder = new SpannableStringBuilder();
        mSearchContainerMinHeight = getResources().getDimensionPixelSize(R.dimen.all_apps_search_bar_height);
        String stylevalue = PrefUtil.getString(mLauncher, "ui_drawer_style", R.string.default_drawer_style_orientation);
        // Sets the shared static layout flag. Later code in this class and elsewhere branches on
        // it rather than re-reading the preference.
        mIsHorizontalDrawer = TextUtils.equals("horizontal", stylevalue);
        // Puts the cursor at index 0 so TextKeyListener has a valid selection to insert at on the
        // first key press.
        Selection.setSelection(mSearchQueryBuilder, 0);

        boolean isVerticalSection = TextUtils.equals(stylevalue, getResources().getString(R.string.drawer_style_value_vertical_section));
        // Only the vertical-section style reserves the start margin for section names. Every other
        // style gets 0.
        mSectionNamesMargin = isVerticalSection?getResources().getDimensionPixelSize(R.dimen.all_apps_grid_view_start_margin_with_sections):0;

        // Registers for install and recent-usage callbacks, then asks the model to load its
        // initial recent and new-install lists.
        AppUsageRecorder.getInstance(mLauncher).addListener(this);
        mApps.initRecentAndInstall();
    }

    /**
     * Updates the model, the store and the paged view, then refreshes the active search so new
     * apps appear in current results. mAppsCustomizePagedView and mSearchBarController must
     * already be set.
     */
    public void addApps(List<AppInfo> apps) {
        mApps.updateApps(apps);
        mAllAppsStore.addOrUpdateApps(apps);
        mAppsCustomizePagedView.addApps((ArrayList)apps, mIsHorizontalDrawer);
        mSearchBarController.refreshSearchResult();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isKeyDown = event.getAction() == KeyEvent.ACTION_DOWN;
        // Type-to-search: the key is captured only on key-down while the search input does not
        // have focus.
        if (!mSearchBarController.mInput.isFocused() && isKeyDown) {
            int uniChar = event.getUnicodeChar();
            // Rejects non-printable keys (getUnicodeChar returns 0) and any whitespace or space
            // character, so Space does not open the keyboard.
            boolean gotKey = (uniChar > 0) &&
                    !Character.isWhitespace(uniChar) && !Character.isSpaceChar(uniChar);
            // TextKeyListener applies the key to the off-screen buffer. The keyboard opens only
            // when that edit succeeded and left text in it, so pressing 'a' makes the buffer "a"
            // and shows the IME. The event is still passed to super afterwards.
            if (gotKey && TextKeyListener.getInstance().onKeyDown(
                    this, mSearchQueryBuilder, event.getKeyCode(), event)
                    && mSearchQueryBuilder.length() > 0) {
                mSearchBarController.mInput.showKeyboard();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns true when no controller is attached yet. Otherwise it returns true only if the
     * trimmed query is empty and the model has no active filter.
     */
    public boolean isSearchBarEmpty() {
        if (mSearchBarController == null) {
            return true;
        }
        String query = mSearchBarController.mInput.getEditableText().toString();
        query = Utilities.trim(query);
        return query.isEmpty() && !mSearchBarController.mApps.hasFilter();
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success) {
        // Leaves spring-loaded mode after a 500 ms delay when the drop failed, was a
        // fling-to-delete, or landed somewhere other than the workspace, a delete target or a
        // folder.
        if (isFlingToDelete || !success ||
                (target != mLauncher.mWorkspace && !(target instanceof DeleteDropTarget) &&
                !(target instanceof Folder))) {
            mLauncher.exitSpringLoadedDragModeDelayed(true, 500, null);
        }
        // Orientation is unlocked after every drop. On failure, the drag view is cleaned up at
        // once rather than after the drop animation.
        mLauncher.unlockScreenOrientation(false);
        if (!success) {
            d.deferDragViewCleanupPostAnimation = false;
        }
    }

    @Override
    public boolean onLongClick(final View v) {
        // Each guard returns false without starting a drag: not in touch mode, drawer hidden,
        // workspace changing state, dragging disabled, or a drag already running.
        if (!v.isInTouchMode()) {
            return false;
        }
        if (!mLauncher.isAppsViewVisible()) {
            return false;
        }
        if (mLauncher.mWorkspace.isSwitchingState()) {
            return false;
        }
        if (!mLauncher.isDraggingEnabled()) {
            return false;
        }
        if (mLauncher.getDragController().isDragging()) {
            return false;
        }
        final DragController dragController = mLauncher.getDragController();
        // The listener is added before beginDragShared so it sees this drag's start. It hides the
        // source icon for the whole drag, restores it at the end, and then unregisters itself so
        // later drags are not affected.
        dragController.addDragListener(new DragController.DragListener() {
            @Override
            public void onDragStart(DropTarget.DragObject dragObject, DragOptions options) {
                v.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDragEnd() {
                v.setVisibility(View.VISIBLE);
                dragController.removeDragListener(this);
            }
        });
        mLauncher.mWorkspace.beginDragShared(v, this, new DragOptions());
        // Returns false even when a drag has started.
        return false;
    }

    public void setSearchBarController(AllAppsSearchBarController searchController) {
        // A second call throws, so the controller and its listeners are wired exactly once.
        if (mSearchBarController != null) {
            throw new RuntimeException("Expected search bar controller to only be set once");
        }
        mSearchBarController = searchController;
        mSearchBarController.mApps = mApps;
        mSearchBarController.mCb = this;
        mSearchBarController.mLauncher = mLauncher;
        // mSearchInput comes from onFinishInflate, so calling this before inflation would leave
        // the controller without an input view.
        mSearchBarController.mInput = mSearchInput;
        mSearchInput.addTextChangedListener(mSearchBarController);
        mSearchBarController.mInput.setOnEditorActionListener(mSearchBarController);
        mSearchBarController.mInput.setOnBackKeyListener(mSearchBarController);
        mSearchBarController.mInputMethodManager = (InputMethodManager) mSearchBarController.mInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The cast throws ClassCastException for any controller that is not a
        // DefaultAppSearchController. The search algorithm is built over controller.mApps, which
        // is mApps as assigned above.
        AllAppsSearchBarController controller = (DefaultAppSearchController) mSearchBarController;
        mSearchBarController.mSearchAlgorithm = new DefaultAppSearchAlgorithm(controller.mApps.getApps());
        mAdapter.setSearchController(mSearchBarController);
    }

    public void startAppsSearch(){
        if(mSearchBarController != null){
            mSearchBarController.mInput.showKeyboard();
        }
    }

    /**
     * Clears the search result
     */
    public void clearSearchResult() {
        // Clear the search query
        if (mApps.setOrderedFilter(null)) {
            // The recycler view is told about a changed result set only when clearing the filter
            // reports a change.
            mAppsRecyclerView.onSearchResultsChanged();
        }
        mSearchQueryBuilder.clear();
        mSearchQueryBuilder.clearSpans();
        Selection.setSelection(mSearchQueryBuilder, 0);
        // Horizontal drawers show results in the recycler view, so clearing switches back to the
        // paged layout.
        if (mIsHorizontalDrawer) {
            mAppsCustomizeLayout.setVisibility(View.VISIBLE);
            mAppsRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void fillInLogContainerData(View v, ItemInfo info, LauncherLogProto.Target target, LauncherLogProto.Target targetParent) {
        targetParent.containerType = mAppsRecyclerView.getContainerType(v);
    }

    public AllAppsStore getAppsStore() {
        return mAllAppsStore;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        DeviceProfile grid = mLauncher.getDeviceProfile();
        // Ratio of drawer icon size to workspace icon size. For example, 60 px over 48 px gives
        // 1.25.
        return (float) (grid.allAppsIconSizePx) / grid.iconSizePx;
    }

    public RulerViewTextToast getRulerToastView() {
        return mRulerToastView;
    }

    public RulerView getRulerView() {
        return mRulerView;
    }

    public ImageView getTipAToZ() {
        return mTipAToZ;
    }

    @Override
    public View getTouchDelegateTargetView() {
        // Touch delegation goes to whichever of the two layouts is currently in use.
        if (mIsHorizontalDrawer) {
            return mAppsCustomizeLayout;
        } else {
            return mAppsRecyclerView;
        }
    }

    /**
     * onRulerChange calls show on this toast without a null check, so this must run before the
     * ruler is used.
     */
    public void initRulerToastView() {
        mRulerToastView = new RulerViewTextToast(mLauncher, mLauncher.getDragLayer());
    }

    @Override
    public void onAppInstallChange() {
        ArrayList<AppUsageRecorder.AppRecord> newInstallApps = AppUsageRecorder.getInstance(mLauncher).getNewInstalls();
        ArrayList<ComponentKey> apps = new ArrayList<>();
        for (AppUsageRecorder.AppRecord entry : newInstallApps) {
            apps.add(new ComponentKey(entry.component, Process.myUserHandle()));
        }

        ArrayList<AppUsageRecorder.AppRecord> mostUsedApps = AppUsageRecorder.getInstance(mLauncher).getMostUsed();
        ArrayList<ComponentKey> mostUsedKeys = new ArrayList<>();
        for (AppUsageRecorder.AppRecord entry : mostUsedApps) {
            mostUsedKeys.add(new ComponentKey(entry.component, Process.myUserHandle()));
        }

        // Replaces the shared list under its lock in one step, so readers never see it half
        // cleared.
        synchronized(mMostUseCnList) {
            mMostUseCnList.clear();
            mMostUseCnList.addAll(mostUsedKeys);
        }

        // Model and view updates are posted rather than run inline. The paged view's suggestions
        // are refreshed only in the horizontal layout, and only when it exists.
        post(() -> {
            updateMostApps();
            mApps.setNewInstallAppsComponents(apps, true);

            if (mIsHorizontalDrawer && mAppsCustomizePagedView != null) {
                mAppsCustomizePagedView.onUpdateSuggest(mApps.getPredictedApps());
            }
        });
    }

    @Override
    public void onDropDownItemClick(SimpleSpinner myView, SimpleDropDownAdapter.DropDownItem item) {
        // The ids match the menu items built in onFinishInflate.
        switch (item.id) {
            case 301: {       //隐藏应用
                // When hidden apps are locked, the unlock screen opens with request code 1101, but
                // only if a pattern is stored; with no pattern, nothing happens. Otherwise the
                // drag layer is hidden and the hidden-apps screen starts with request code 1001.
                if (SettingData.getCommonLockHiddenApp(mLauncher)) {
                    if (!TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(mLauncher)))
                        UnlockPatternActivity.startUnlockActivity(mLauncher, 1101, null, null);
                } else {
                    if (mLauncher.getDragLayer() != null)
                        mLauncher.getDragLayer().setVisibility(View.INVISIBLE);
                    HideAppsShowActivity.startActivity(mLauncher, 1001);
                }
                break;
            }
            case 304: {   //抽屉样式
                // Shows a list dialog seeded with the current drawer style. A choice is saved and
                // applied by recreating the launcher.
                String value = PrefUtil.getString(
                        mLauncher, "ui_drawer_style", R.string.default_drawer_style_orientation);
                SummaryListPreference preference = new SummaryListPreference(mLauncher);
                preference.setKey("ui_drawer_style");
                preference.setValue(value);
                preference.setEntryValues(R.array.drawer_style_values);
                preference.setEntries(R.array.drawer_style_entries);
                preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        LauncherPrefs.putString(mLauncher, "ui_drawer_style", (String) newValue);
                        // Choosing the vertical-section style also resets the sort mode to the
                        // default, because sorting is refused while section names are shown (see
                        // case 305).
                        if (TextUtils.equals((String) newValue, mLauncher.getResources().getString(R.string.drawer_style_value_vertical_section))) {
                            int defaultMode = mLauncher.getResources().getInteger(R.integer.default_drawer_sort);
                            LauncherPrefs.putInt(mLauncher, "ui_drawer_sort_mode", defaultMode);
                        }
                        mLauncher.recreate();
                        return true;
                    }
                });
                preference.showDialog(null);
                break;
            }
            case 305: {       //抽屉排序方式
                // A nonzero section margin means the vertical-section style is active, so sorting
                // is refused with a toast.
                if (mSectionNamesMargin!=0) {
                    Toast.makeText(mLauncher, R.string.drawer_sort_disable_tips, Toast.LENGTH_LONG).show();
                    break;
                }
                int sortMode = PrefUtil.getInt(mLauncher, "ui_drawer_sort_mode", R.integer.default_drawer_sort);
                SummaryListPreference preference = new SummaryListPreference(mLauncher);
                preference.setKey("ui_drawer_sort_mode");
                // The sort mode is stored as an int but the list entries are strings, so it is
                // turned into a string here and parsed back in the listener.
                preference.setValue(sortMode+"");
                preference.setEntryValues(R.array.drawer_sort_values);
                preference.setEntries(R.array.drawer_sort_entries);
                preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        LauncherPrefs.putInt(mLauncher, "ui_drawer_sort_mode", Integer.parseInt((String)newValue));
                        mLauncher.recreate();
                        return false;
                    }
                });
                preference.showDialog(null);
                break;
            }
            case 302: {       //抽屉颜色
                SummaryListPreference preference = new SummaryListPreference(mLauncher);
                preference.setKey("pref_drawer_bg_color_style");
                // The style in effect before the dialog opened is captured so the custom-color
                // listener can tell a real change from reopening the same color.
                String styleBefore = SettingData.getDrawerBgColorStyle(mLauncher);
                preference.setValue(styleBefore);
                preference.setEntryValues(R.array.drawer_bg_color_style_values);
                preference.setEntries(R.array.drawer_bg_color_style_entries);
                preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        int oldColor = -1;
                        switch ((String) newValue) {
                            // Light, Dark, Transparent and Blur wallpaper each store the style and
                            // a drawer text color, then fall through to the process restart below.
                            case "Light":
                                LauncherPrefs.putInt(mLauncher, "ui_drawer_color", getResources().getColor(R.color.allapps_icon_text_dark_color));
                                SettingData.setDrawerBgColorStyle(mLauncher, (String) newValue);
                                break;
                            case "Dark":
                            case "Transparent":
                                LauncherPrefs.putInt(mLauncher, "ui_drawer_color", Color.parseColor("#DFffffff"));
                                SettingData.setDrawerBgColorStyle(mLauncher, (String) newValue);
                                break;
                            case "Blur wallpaper":
                                WallpaperManager wm = WallpaperManager.getInstance(mLauncher);
                                // A non-null WallpaperInfo means a live wallpaper is set, which
                                // cannot be blurred. Returning false keeps the old selection and
                                // skips the restart.
                                boolean isLiveWallpaper = wm.getWallpaperInfo()!=null;
                                if (isLiveWallpaper) {
                                    Toast.makeText(mLauncher, R.string.live_wallpaper_can_not_blur, Toast.LENGTH_LONG).show();
                                    return false;
                                }
                                SettingData.setDrawerBgColorStyle(mLauncher, (String) newValue);
                                LauncherPrefs.putInt(mLauncher, "ui_drawer_color", Color.parseColor("#DFffffff"));
                                break;
                            // Custom stores the style and opens a color picker preloaded with the
                            // saved color. It returns early without a restart; the picker's own
                            // listener decides whether to restart.
                            case "Custom":
                                SettingData.setDrawerBgColorStyle(mLauncher, (String) newValue);
                                ColorPickerPreference pref = new ColorPickerPreference(mLauncher);
                                pref.setKey("pref_drawer_bg_color");
                                pref.setHexValueEnabled(true);
                                pref.setAlphaSliderEnabled(true);
                                oldColor = SettingData.getDrawerCustomBgColor(mLauncher);
                                pref.onColorChanged(oldColor);
                                pref.showDialog();
                                final int oldColorT = oldColor;
                                pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                                    @Override
                                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                                        int newColor = (int)newValue;
                                        // The picker skips the restart only when the color and the
                                        // previous style are both unchanged. Switching from Light
                                        // to Custom with the same stored color still restarts,
                                        // because the style changed.
                                        if (oldColorT == newColor && TextUtils.equals("Custom", styleBefore))
                                            return true;
                                        LauncherPrefs.putInt(mLauncher, "pref_drawer_bg_color", (int)newValue);
                                        OsUtil.killSelf(mLauncher);
                                        return true;
                                    }
                                });
                                return true;
                        }
                        // Reached by every choice except Custom and the rejected blur. Killing the
                        // process makes the new colors take effect on the next start.
                        OsUtil.killSelf(mLauncher);
                        return true;
                    }
                });
                preference.showDialog(null);
                break;
            }
            case 303: {       //抽屉设置
                SettingsActivity.startLauncherSetting(mLauncher, "Draw");
                break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // When the content container gains focus, it passes focus on to the app grid.
        getContentView().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    mAppsRecyclerView.requestFocus();
                }
            }
        });

        mSearchContainer = findViewById(R.id.search_container);
        View searchInputBg = findViewById(R.id.s8_drawer_search_bg);
        mSearchMicView = findViewById(R.id.drawer_search_mic);
        View searchDivide = findViewById(R.id.drawer_search_divide);
        mSearchInput = findViewById(R.id.search_box_input);

        // Only builds with the GS8 or GN8 flag and a horizontal drawer get the inset search
        // background, the voice button, the extra start padding and the divider.
        if ((Utilities.IS_GS8_LAUNCHER || Utilities.IS_GN8_LAUNCHER) && mIsHorizontalDrawer) {
            searchInputBg.setVisibility(View.VISIBLE);
            if (mSearchMicView != null) {
                mSearchMicView.setVisibility(View.VISIBLE);
                mSearchMicView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLauncher != null) {
                            mLauncher.startVoice();
                        }
                    }
                });
            }

            mSearchInput.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mSearchInput.setPadding(mSearchInput.getPaddingLeft() + (int) getResources().getDimension(R.dimen.drawer_search_horizontal_padding),
                    mSearchInput.getPaddingTop(), mSearchInput.getPaddingRight(), mSearchInput.getPaddingBottom());

            if (searchDivide != null) {
                searchDivide.setVisibility(View.VISIBLE);
            }
        }

        mMenuView = findViewById(R.id.all_apps_menu);

        // Tinting priority: the dark-mode color wins, then non-Light styles without
        // autoFitCustomColor get white text and the adapter's dark style. Light or autoFit styles
        // keep the layout's own colors.
        String style = SettingData.getDrawerBgColorStyle(getContext());
        if (drawerMainColor != -1) {
            mSearchInput.setHintTextColor(drawerMainColor);
            mSearchInput.setTextColor(drawerMainColor);
            mMenuView.setColorFilter(drawerMainColor, PorterDuff.Mode.SRC_IN);
            if (mSearchMicView != null)
                mSearchMicView.setColorFilter(drawerMainColor, PorterDuff.Mode.SRC_IN);
            if (searchDivide != null)
                searchDivide.setBackgroundColor(drawerMainColor);
            if (!TextUtils.equals("Light", style)) {
                searchInputBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawer_searchbar_inset_light_bg));
            }
        } else if (!TextUtils.equals("Light", style) && !autoFitCustomColor){
            mSearchInput.setHintTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.all_apps_search_hint_dark, null));
            mSearchInput.setTextColor(Color.WHITE);
            mMenuView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            mAdapter.setmIsDarkStyle(true);
            searchInputBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawer_searchbar_inset_light_bg));
            if (mSearchMicView != null)
                mSearchMicView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            if (searchDivide != null)
                searchDivide.setBackgroundColor(Color.WHITE);
        }

        // Prefixes two spaces to the hint and replaces the first with a search icon span over
        // range 0..1, leaving the second as a gap. A hint "Search" becomes "  Search" with the
        // icon at index 0.
        final SpannableString spanned = new SpannableString("  " + mSearchInput.getHint());
        spanned.setSpan(new TintedDrawableSpan(getContext(), R.drawable.ic_allapps_search), 0, 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mSearchInput.setHint(spanned);

        mSearchInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The icon hint is removed while the field has focus and put back when focus
                // leaves.
                mSearchInput.setHint(hasFocus ? "" : spanned);
            }
        });

        // Picks the elevation controller by API level. It follows grid scrolling and later
        // receives the search bar height in onMeasure.
        if (Utilities.ATLEAST_LOLLIPOP) {
            mElevationController = new HeaderElevationController.ControllerVL(mSearchContainer);
        } else {
            mElevationController = new HeaderElevationController.ControllerV16(mSearchContainer);
        }

        // Load the all apps recycler view
        mAppsRecyclerView = findViewById(R.id.apps_list_view);
        mAppsRecyclerView.setApps(mApps);
        mAppsRecyclerView.setLayoutManager(mLayoutManager);
        mAppsRecyclerView.setAdapter(mAdapter);
        mAppsRecyclerView.setHasFixedSize(true);
        FocusedItemDecorator focusedItemDecorator = new FocusedItemDecorator(
                mAppsRecyclerView);
        mAppsRecyclerView.addItemDecoration(focusedItemDecorator);
        // Pre-measures item views from the adapter before any layout pass. The focus decorator's
        // listener is attached to the adapter so keyboard focus on icons gets highlighted.
        mAppsRecyclerView.preMeasureViews(mAdapter);
        mAdapter.setIconFocusListener(focusedItemDecorator.getFocusListener());
        mAppsRecyclerView.addOnScrollListener(mElevationController);
        mAppsRecyclerView.setElevationController(mElevationController);

        mAppsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll-state change while the search field is focused sends it a back key.
                if (mSearchInput.isFocused()) {
                    mSearchInput.dispatchBackKey();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Syncs the ruler with the visible range only when the grid has children, a ruler
                // exists, and the grid's own scroll bar is hidden.
                if (AllAppsContainerView.this.mAppsRecyclerView!=null && AllAppsContainerView.this.mAppsRecyclerView.getChildCount()>0 && mRulerView!=null && !AllAppsContainerView.this.mAppsRecyclerView.getShowScrollBar()) {
                    try {
                        View topView = recyclerView.getChildAt(0);
                        int viewBottom = (int) (topView.getY() + topView.getMeasuredHeight());
                        // A top row whose bottom edge is under 20 px is mostly scrolled away, so
                        // the first icon of the next row is used. With 5 apps per row, child 5
                        // replaces child 0.
                        if (viewBottom < 20) {
                            topView = recyclerView.getChildAt(mNumAppsPerRow);
                        }
                        // Defaults apply when the top or last visible child is not an app icon.
                        String firstSection = "a", lastSection = "";
                        String preSec = "";
                        if (topView instanceof BubbleTextView) {
                            preSec = ((String) ((ItemInfo) topView.getTag()).title);
                        }
                        // The last attached child gives the end of the visible range. Both titles
                        // are turned into section names so the ruler can highlight the letters
                        // from first to last.
                        View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                        if (lastView instanceof BubbleTextView) {
                            lastSection = ((String) ((ItemInfo) lastView.getTag()).title);
                        }

                        if (mApps != null) {
                            firstSection = mApps.computeSectionName(preSec);
                            lastSection = mApps.computeSectionName(lastSection);
                        } else {
                            firstSection = WordLocaleUtils.getIntance().getFirstLetter(preSec);
                            lastSection = WordLocaleUtils.getIntance().getFirstLetter(lastSection);
                            if (TextUtils.isEmpty(firstSection) || (!TextUtils.isEmpty(lastSection) && firstSection.charAt(0) >= lastSection.charAt(0))) {
                                firstSection = "a";
                            }
                        }
                        if (mRulerView != null)
                            mRulerView.lightRuler(firstSection, lastSection, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Leave room for the section names on the left
        if (mSectionNamesMargin > 0 && !mIsHorizontalDrawer) {
            // Full margin on the left for section letters and half of it on the right. A 48 px
            // margin gives padding 48 and 24.
            mAppsRecyclerView.setPadding(mSectionNamesMargin, 0, mSectionNamesMargin / 2, 0);
        }

        if (mItemDecoration != null) {
            mAppsRecyclerView.addItemDecoration(mItemDecoration);
        }

        // The reveal view provides the drawer background (see updateBackground), so the content
        // view's own background is cleared.
        getRevealView().setVisibility(View.VISIBLE);
        getContentView().setVisibility(View.VISIBLE);
        getContentView().setBackground(null);

        mStatusBarBg = findViewById(R.id.status_bar_bg);
        mNavBarBg = findViewById(R.id.nav_bar_bg);

        Resources res = getResources();
        // Menu order is hide apps, sort, style, color, settings. The numeric ids are the ones
        // onDropDownItemClick switches on.
        ArrayList<SimpleDropDownAdapter.DropDownItem> items = new ArrayList<>();
        items.add(new SimpleDropDownAdapter.DropDownItem(301, res.getString(R.string.menu_hide_app), false, R.drawable.menu_hide_app));
        items.add(new SimpleDropDownAdapter.DropDownItem(305, res.getString(R.string.menu_drawer_sort), false, R.drawable.menu_drawer_sort));
        items.add(new SimpleDropDownAdapter.DropDownItem(304, res.getString(R.string.menu_drawer_style), false, R.drawable.menu_drawer_style));
        items.add(new SimpleDropDownAdapter.DropDownItem(302, res.getString(R.string.menu_drawer_color), false, R.drawable.menu_drawer_color));
        items.add(new SimpleDropDownAdapter.DropDownItem(303, res.getString(R.string.menu_drawersetting), false, R.drawable.menu_drawersetting));

        mMenuView.checkItems(items);
        mMenuView.setSpinnerAdapter(new SimpleDropDownAdapter(
                mLauncher, items));
        mMenuView.setOnDropDownListener(this);

        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        RippleView rippleContainer = findViewById(R.id.all_apps_menu_container);
        // The drop-down opens only after the ripple animation completes.
        rippleContainer.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
        {
            @Override
            public void onComplete(RippleView finishedView)
            {
                mMenuView.toggleDropDownList(mMenuView);
            }
        });

        // load the view for customizing
        mAppsCustomizeLayout = findViewById(R.id.apps_customize_pane);
        mAppsCustomizePagedSearchBarDivider = findViewById(R.id.customize_pane_search_bar_divider);
        mAppsCustomizePagedView = findViewById(R.id.apps_customize_pane_content);
        mAppsCustomizePagedView.setOnIconLongClickListener(this);

        // Exactly one of the two app layouts is visible, according to the static style flag.
        if (mIsHorizontalDrawer) {
            mAppsCustomizeLayout.setVisibility(View.VISIBLE);
            mAppsRecyclerView.setVisibility(View.GONE);
        } else {
            mAppsRecyclerView.setVisibility(View.VISIBLE);
            mAppsCustomizeLayout.setVisibility(View.GONE);
        }

        if ((Utilities.IS_GN8_LAUNCHER || Utilities.IS_GS8_LAUNCHER) && mIsHorizontalDrawer) {
            mAppsCustomizePagedSearchBarDivider.setVisibility(View.INVISIBLE);
        }

        // The paged divider uses the dark-mode tint if present, otherwise the accent color for
        // Light or auto-fit styles. Any other style leaves it untinted.
        if (drawerMainColor != -1) {
            mAppsCustomizePagedSearchBarDivider.setColorFilter(drawerMainColor, PorterDuff.Mode.SRC_IN);
        } else if (TextUtils.equals("Light", SettingData.getDrawerBgColorStyle(mLauncher)) || autoFitCustomColor) {
            mAppsCustomizePagedSearchBarDivider.setColorFilter(mLauncher.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }

        mRulerView = findViewById(R.id.ruler_view);
        mRulerView.setOnRulerChangeListener(this);
        mTipAToZ = findViewById(R.id.tip_a_z);

        // One fixed background color value gets a darker tip tint at full alpha; every other
        // background gets a lighter tint at half alpha.
        if (SettingData.getDrawerBgColor(getContext()) == -855310) {
            mTipAToZ.setColorFilter(0x60000000);
            mNeedHalfAlpha = false;
        } else {
            mTipAToZ.setColorFilter(0x60ffffff);
            mNeedHalfAlpha = true;
        }

        if (mNeedHalfAlpha) {
            mTipAToZ.setAlpha(0.5f);
        } else {
            mTipAToZ.setAlpha(1.0f);
        }

        int sortMode = PrefUtil.getInt(mLauncher, "ui_drawer_sort_mode", R.integer.default_drawer_sort);
        // The ruler and the A–Z tip appear only for sort mode 0. Any other sort mode hides both.
        if (sortMode != 0) {
            mRulerView.setVisibility(View.GONE);
            mTipAToZ.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DeviceProfile grid = mLauncher.getDeviceProfile();
        grid.updateAppsViewNumCols(getContext());
        if (mNumAppsPerRow != grid.allAppsNumCols ||
                mNumPredictedAppsPerRow != grid.allAppsNumPredictiveCols) {
            int drawerGridRow = PrefUtil.getDrawerGridRow(getContext());
            mNumAppsPerRow =PrefUtil.getDrawerGridColumn(getContext());
            mNumPredictedAppsPerRow = PrefUtil.getDrawerGridColumn(getContext());

            mAppsRecyclerView.setNumAppsPerRow(grid, mNumAppsPerRow);
            mAdapter.setNumAppsPerRow(mNumAppsPerRow);

            // Section letters use the limited merge rules. Without them, every icon section is
            // merged into one continuous grid.
            if (mSectionNamesMargin > 0 && !mIsHorizontalDrawer) {
                // Merge small sections when section names are shown
                SimpleSectionMergeAlgorithm mergeAlgorithm =
                        new SimpleSectionMergeAlgorithm(1, 3, 2);
                mApps.setMergeAlgorithm(mergeAlgorithm);
            } else {
                mApps.setMergeAlgorithm(new FullMergeAlgorithm());
            }

            mApps.setNumAppsPerRow(mNumAppsPerRow, mNumPredictedAppsPerRow);
        }

        // Outside vertical-bar layouts, the search bar height is its minimum plus the top inset,
        // and the grid, the paged layout and the ruler all start below it. A 56 px bar with a 24
        // px inset gives 80 px.
        if (!grid.isVerticalBarLayout()) {
            // Update the search bar size
            MarginLayoutParams searchParams =
                    (MarginLayoutParams) mSearchContainer.getLayoutParams();
            searchParams.height = mSearchContainerMinHeight +
                    mLauncher.getDragLayer().getInsets().top;
            mSearchContainer.setLayoutParams(searchParams);

            if (mAppsRecyclerView != null) {
                MarginLayoutParams appsRvParams =
                        (MarginLayoutParams) mAppsRecyclerView.getLayoutParams();
                appsRvParams.topMargin = searchParams.height;
                mAppsRecyclerView.setLayoutParams(appsRvParams);
            }

            if(mAppsCustomizeLayout != null) {
                MarginLayoutParams appsCsParams =
                        (MarginLayoutParams) mAppsCustomizeLayout.getLayoutParams();
                appsCsParams.topMargin = searchParams.height;
                mAppsCustomizeLayout.setLayoutParams(appsCsParams);
            }

            if (mRulerView != null) {
                MarginLayoutParams rulerViewParams =
                        (MarginLayoutParams) mRulerView.getLayoutParams();
                rulerViewParams.topMargin = searchParams.height;
                mRulerView.setLayoutParams(rulerViewParams);
            }

            if (mTipAToZ != null) {
                // The tip sits 0.4 of an icon below the search bar. A 60 px icon with an 80 px bar
                // gives a 104 px top margin.
                int margin = (int) (grid.allAppsIconSizePx * 0.4f);
                final MarginLayoutParams hslp = (MarginLayoutParams) mTipAToZ.getLayoutParams();
                hslp.topMargin = searchParams.height + margin;
                mTipAToZ.setLayoutParams(hslp);
            }

            mElevationController.updateTopMargin(searchParams.height);
        }

        // super.onMeasure runs last so the layout params changed above are used in this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRecentChange(boolean isUpdateMostApp) {
        List<AppUsageRecorder.AppRecord> recentApps = AppUsageRecorder.getInstance(mLauncher).getRecent(-1);
        ArrayList<ComponentKey> apps = new ArrayList<>();
        for (AppUsageRecorder.AppRecord entry : recentApps) {
            apps.add(new ComponentKey(entry.component, Process.myUserHandle()));
        }
        if (isUpdateMostApp) {
            ArrayList<AppUsageRecorder.AppRecord> mostUsedApps = AppUsageRecorder.getInstance(mLauncher).getMostUsed();
            ArrayList<ComponentKey> mostUsedKeys = new ArrayList<>();
            for (AppUsageRecorder.AppRecord entry : mostUsedApps) {
                mostUsedKeys.add(new ComponentKey(entry.component, Process.myUserHandle()));
            }

            synchronized(mMostUseCnList) {
                mMostUseCnList.clear();
                mMostUseCnList.addAll(mostUsedKeys);
            }
        }

        // Posted like onAppInstallChange. The paged view's suggestions are refreshed only when
        // most-used data changed and the drawer is horizontal.
        post(() -> {
            updateMostApps();
            mApps.setPredictedApps(apps, false);

            if (mIsHorizontalDrawer && mAppsCustomizePagedView != null) {
                if (isUpdateMostApp) {
                    mAppsCustomizePagedView.onUpdateSuggest(mApps.getPredictedApps());
                }
            }
        });
    }

    @Override
    public void onRulerChange(final String sLetter) {
        if (!TextUtils.isEmpty(sLetter) && !TextUtils.equals(sLetter, "cancel_ruler"))
            mTipAToZ.setAlpha(0f);

        if (!TextUtils.isEmpty(sLetter) && !TextUtils.equals(sLetter, "cancel_ruler")) {
            if (!mIsHorizontalDrawer) {
                mAppsRecyclerView.setShowScrollBar(false);
            }
            if (mRulerView != null) {
                if (mRulerView.getAlpha() == 0f) {
                    mRulerView.setAlpha(1.0f);
                }
                int[] poss = mRulerView.getPosition();
                // Mirrors the ruler's x position against the container width before showing the
                // toast. Width 1080 with x 1040 gives 40.
                poss[0] = getMeasuredWidth() - poss[0];
                mRulerToastView.show(poss, sLetter);
            }

            if (!mIsHorizontalDrawer) {
                mAppsRecyclerView.scrollToPositionAtSectionName(sLetter);
                // Layout is requested only when the letter changes, not on every move over the
                // same letter.
                if (!TextUtils.equals(mLastLetter, sLetter)) {
                    mAppsRecyclerView.requestLayout();
                    mLastLetter = sLetter;
                }
            } else {
                List<AlphabeticalAppsList.FastScrollSectionInfo> sections =
                        mApps.getFastScrollerSections();
                // Horizontal mode searches the fast-scroll sections for the letter and falls back
                // to the first section when no name matches.
                if (sections.size() > 0) {
                    AlphabeticalAppsList.FastScrollSectionInfo fastScrollerSectionInfo = sections.get(0);
                    for (int i = 0; i < sections.size(); i++) {
                        AlphabeticalAppsList.FastScrollSectionInfo sectionInfoTemp = sections.get(i);
                        if (TextUtils.equals(sectionInfoTemp.sectionName, sLetter)) {
                            fastScrollerSectionInfo = sectionInfoTemp;
                            break;
                        }
                    }

                    int sectionIndex = -1;
                    if (fastScrollerSectionInfo != null) {
                        sectionIndex = sections.indexOf(fastScrollerSectionInfo);
                        int sectionFastScrollSize = 1;
                        // The page jump size is the gap to the next section's first app, and it is
                        // computed only for sections that are neither first nor last. With A at 0,
                        // B at 4 and C at 9, letter B jumps to 4 with size 5, while A and C use
                        // size 1.
                        if (sectionIndex > 0 &&
                            sectionIndex < sections.size() - 1) {
                            sectionFastScrollSize = sections.get(
                                sectionIndex + 1).fastScrollToItem.appIndex -
                                fastScrollerSectionInfo.fastScrollToItem.appIndex;
                        }
                        mAppsCustomizePagedView.jumpToPositionForLetterInApps
                            (fastScrollerSectionInfo.fastScrollToItem.appIndex, sectionFastScrollSize);
                    }
                }
            }

        } else {
            // After 200 ms the ruler is made opaque and the tip stays hidden. The vertical grid
            // ends its fast scroll; in horizontal mode, icon labels on the current page get the
            // drawer label color back.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRulerView != null) {
                        mRulerView.setAlpha(1.0f);
                        mTipAToZ.setAlpha(0f);
                        if (!mIsHorizontalDrawer) {
                            mAppsRecyclerView.onFastScrollCompleted();
                        } else {
                            int page = mAppsCustomizePagedView.getCurrentPage();
                            AppsCustomizeCellLayout layout =
                                (AppsCustomizeCellLayout)mAppsCustomizePagedView.getPageAt(page);
                            if (layout != null) {
                                ViewGroup childrenLayout = layout.getShortcutsAndWidgets();
                                if (childrenLayout != null) {
                                    for (int j = 0; j < childrenLayout.getChildCount(); j++) {
                                        if (childrenLayout.getChildAt(j) instanceof BubbleTextView) {
                                            ((BubbleTextView)childrenLayout.getChildAt(j)).setTextColor(
                                                BubbleTextView.sDrawerIconLabelColor);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onSearchResult(String query, ArrayList<ComponentKey> apps) {
        // Search results are shown only in the recycler view, so horizontal drawers swap to it. A
        // null result list leaves the current filter untouched.
        if (mIsHorizontalDrawer) {
            mAppsCustomizeLayout.setVisibility(View.GONE);
            mAppsRecyclerView.setVisibility(View.VISIBLE);
        }
        if (apps != null) {
            mApps.setOrderedFilter(apps);
            mAppsRecyclerView.onSearchResultsChanged();
            mAdapter.setLastSearchQuery(query);
        }
    }

    /**
     * Same order as addApps: model, store, paged view, then the search refresh so removed apps
     * leave the current results.
     */
    public void removeApps(List<AppInfo> apps) {
        mApps.removeApps(apps);
        mAllAppsStore.removeApps(apps);
        mAppsCustomizePagedView.removeApps((ArrayList)apps, mIsHorizontalDrawer);
        mSearchBarController.refreshSearchResult();
    }

    /**
     * Resets the previous scroll state and resets the search bar and adapter.
     */
    public void resetSearchResult() {
        mSearchBarController.reset();
    }

    public void scrollToTop() {
        mAppsRecyclerView.scrollToTop();
    }

    /**
     * The store gets the apps and the most-used keys before the model is rebuilt. The paged view
     * is marked not ready, given a copy of the predicted apps, and then given the full list.
     */
    public void setApps(List<AppInfo> apps) {
        mAllAppsStore.setApps(apps);
        updateMostApps();
        mApps.setApps(apps);
        mAppsCustomizePagedView.setDataIsNotReady();
        mAppsCustomizePagedView.updateSuggestAppInfos(new ArrayList<>(mApps.getPredictedApps()), false);
        mAppsCustomizePagedView.setApps(apps);
    }

    @Override
    public void setInsets(Rect insets) {
        DeviceProfile grid = mLauncher.getDeviceProfile();
        // Vertical-bar layouts take the insets as margins on three sides. Other layouts size the
        // status and navigation bar backgrounds to the insets and lift the ruler above the
        // navigation bar.
        if (grid.isVerticalBarLayout()) {
            MarginLayoutParams mlp = (MarginLayoutParams) getLayoutParams();
            mlp.leftMargin = insets.left;
            mlp.topMargin = insets.top;
            mlp.rightMargin = insets.right;
            setLayoutParams(mlp);
        } else {
            if (mNavBarBg != null) {
                ViewGroup.LayoutParams hslp = mNavBarBg.getLayoutParams();
                hslp.height = insets.bottom;
                mNavBarBg.setLayoutParams(hslp);
                mNavBarBg.setVisibility(View.VISIBLE);
            }
            if (mStatusBarBg != null) {
                ViewGroup.LayoutParams hslp = mStatusBarBg.getLayoutParams();
                hslp.height = insets.top;
                mStatusBarBg.setLayoutParams(hslp);
            }
            if (mRulerView != null) {
                MarginLayoutParams hslp = (MarginLayoutParams) mRulerView.getLayoutParams();
                if (hslp != null) {
                    hslp.bottomMargin = insets.bottom;
                    mRulerView.setLayoutParams(hslp);
                }
            }
        }
        // The paged layout receives the insets in horizontal mode whichever branch ran above.
        if (mIsHorizontalDrawer) {
            if (mAppsCustomizeLayout != null) {
                mAppsCustomizeLayout.setInsets(insets);
            }
        }
    }

    public boolean shouldContainerScroll(MotionEvent ev) {
        // IF the MotionEvent is inside the search box, and the container keeps on receiving
        // touch input, container should move down.
        int[] range = new int[2];
        range[0] = (int) ev.getX();
        range[1] = (int) ev.getY();
        // The touch point is mapped into the grid's coordinates so the scroll bar thumb check uses
        // the grid's own frame.
        Utilities.mapCoordInSelfToDescendant(mAppsRecyclerView, this, range);
        if (mLauncher.getDragLayer().isEventOverView(mSearchContainer, ev)) {
            return true;
        } else if (mLauncher.getDragLayer().isEventOverView(mRulerView, ev)) {
            return false;
        }
        else if (mAppsRecyclerView.getScrollBar().isNearThumb(range[0], range[1])) {
            return false;
        }
        // Touches on the search bar always move the container, while touches on the ruler or near
        // the thumb never do. Anywhere else, it moves only when the grid is at its top or the
        // drawer is horizontal.
        return (mAppsRecyclerView.getCurrentScrollY() == 0)||mIsHorizontalDrawer;
    }

    public boolean shouldRestoreImeState() {
        return !TextUtils.isEmpty(mSearchInput.getText());
    }

    @Override
    public boolean supportsAppInfoDropTarget() {
        return true;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return false;
    }

    public void updateApps(List<AppInfo> apps) {
        mApps.updateApps(apps);
        mAllAppsStore.addOrUpdateApps(apps);
        mAppsCustomizePagedView.updateApps((ArrayList)apps);
        mSearchBarController.refreshSearchResult();
    }

    @Override
    protected void updateBackground(int left, int top, int right, int bottom) {
        DeviceProfile grid = mLauncher.getDeviceProfile();
        // In vertical-bar layouts the background is inset by the given amounts, and the content
        // gets a transparent inset drawable of the same size. Otherwise the reveal view uses the
        // base drawable as it is.
        if (grid.isVerticalBarLayout()) {
            // Needs to be inset to draw within the paddings of the header container
            getRevealView().setBackground(new InsetDrawable(mBaseDrawable, left, top, right, bottom));
            getContentView().setBackground(new InsetDrawable(
                    new ColorDrawable(Color.TRANSPARENT), left, top, right, bottom));
        } else {
            getRevealView().setBackground(mBaseDrawable);
        }
    }

    // Applies an unread count badge to the drawer icons of the given package
    public void updateIconBadges(String comName, int unreadNum) {
        if (comName == null) return;

        // The component string is split by GestureActionUtil. Fewer than two parts ends the call,
        // and the first part is taken as the package name.
        String[] actionCom = GestureActionUtil.initStringData(comName);
        if (actionCom.length < 2) return;
        String pkgName = actionCom[0];

        // A scratch key refilled from each icon's info and used only for the package comparison.
        PackageUserKey dicKey = new PackageUserKey(null);
        // Layout is decided from the stored preference here rather than from the static flag.
        boolean isHorizontal = TextUtils.equals(
                PrefUtil.getString(mLauncher, "ui_drawer_style", R.string.default_drawer_style_orientation), "horizontal");
        if (isHorizontal) {
            ArrayList<ShortcutAndWidgetContainer> containers = mAppsCustomizePagedView.getAllShortcutAndWidgetContainers();
            for (int i = 0, size = containers.size() ; i < size; i++) {
                ShortcutAndWidgetContainer container = containers.get(i);
                for (int j = 0, childCount = container.getChildCount(); j < childCount; j++) {
                    View view = container.getChildAt(j);
                    // Only real app icons are considered; suggestion entries are skipped.
                    if (view instanceof BubbleTextView && view.getTag() instanceof ItemInfo && !(view.getTag() instanceof SuggestAppInfo)) {
                        ItemInfo item = (ItemInfo) view.getTag();
                        if (dicKey.updateFromItemInfo(item)) {
                            if (pkgName.equals(dicKey.mPackageName)) { // Apply the new notification badge to only "target component" apps
                                // A fresh key is made for each match because it is stored in the
                                // popup data provider's map. Reusing the scratch key would change
                                // the stored entry on the next pass.
                                PackageUserKey badgeKey = new PackageUserKey(null);
                                badgeKey.updateFromItemInfo(item);
                                BadgeInfo bInfo = new BadgeInfo(badgeKey);
                                bInfo.setNotificationCount(unreadNum);
                                mLauncher.getPopupDataProvider().putBadgeInfo(badgeKey, bInfo);
                                BubbleTextView tv = (BubbleTextView) view;
                                tv.applyBadgeState(item, true);
                            }
                        }
                    }
                }
            }
        } else {
            for (int j = 0, childCount = mAppsRecyclerView.getChildCount(); j < childCount; j++) {
                View view = mAppsRecyclerView.getChildAt(j);
                if (view instanceof BubbleTextView && view.getTag() instanceof ItemInfo && !(view.getTag() instanceof SuggestAppInfo)) {
                    ItemInfo item = (ItemInfo) view.getTag();
                    if (dicKey.updateFromItemInfo(item)) {
                        if (pkgName.equals(dicKey.mPackageName)) { // Apply the new notification badge to only "target component" apps
                            PackageUserKey badgeKey = new PackageUserKey(null);
                            badgeKey.updateFromItemInfo(item);
                            BadgeInfo bInfo = new BadgeInfo(badgeKey);
                            bInfo.setNotificationCount(unreadNum);
                            mLauncher.getPopupDataProvider().putBadgeInfo(badgeKey, bInfo);
                            BubbleTextView tv = (BubbleTextView) view;
                            tv.applyBadgeState(item, true);
                        }
                    }
                }
            }
        }
    }

    public void updateIconBadges(Set<PackageUserKey> updatedBadges) {
        PackageUserKey packageUserKey = new PackageUserKey(null);

        boolean isHorizontal = TextUtils.equals(PrefUtil.getString(mLauncher, "ui_drawer_style", R.string.default_drawer_style_orientation), "horizontal");
        // The notification dock's chosen component is split into package and class parts. Only a
        // two-part result enables the skip rule below.
        String enabledComp = PrefUtil.getNotificationDockDefaultPhoneCom(getContext());
        String[] dockComponentParts = GestureActionUtil.initStringData(enabledComp);
        if (isHorizontal) {
            ArrayList<ShortcutAndWidgetContainer> containers = mAppsCustomizePagedView.getAllShortcutAndWidgetContainers();
            for (int i = 0, size = containers.size() ; i < size; i++) {
                ShortcutAndWidgetContainer container = containers.get(i);
                for (int j = 0, childCount = container.getChildCount(); j < childCount; j++) {
                    View view = container.getChildAt(j);
                    if (view instanceof BubbleTextView && view.getTag() instanceof ItemInfo && !(view.getTag() instanceof SuggestAppInfo)){
                        ItemInfo item = (ItemInfo) view.getTag();
                        if (packageUserKey.updateFromItemInfo(item)) {
                            // Skip other activities of the notification dock's package
                            if (updatedBadges.contains(packageUserKey)) {
                                // Within the dock's package, only the dock's chosen activity gets
                                // a badge. With "pkg/ClassA", pkg/ClassA is badged and pkg/ClassB
                                // is skipped.
                                if (dockComponentParts.length == 2 && TextUtils.equals(dockComponentParts[0], packageUserKey.mPackageName) &&
                                        !TextUtils.equals(dockComponentParts[1],item.getTargetComponent().getClassName()))
                                    continue;
                                BubbleTextView tv = (BubbleTextView) view;
                                tv.applyBadgeState(item, true);
                            }
                        }
                    }
                }
            }
        } else {
            for (int j = 0, childCount = mAppsRecyclerView.getChildCount(); j < childCount; j++) {
                View view = mAppsRecyclerView.getChildAt(j);
                if (view instanceof BubbleTextView && view.getTag() instanceof ItemInfo){
                    ItemInfo item = (ItemInfo) view.getTag();
                    if (packageUserKey.updateFromItemInfo(item)) {
                        // Skip other activities of the notification dock's package
                        if (updatedBadges.contains(packageUserKey)) {
                            if (dockComponentParts.length == 2 && TextUtils.equals(dockComponentParts[0], packageUserKey.mPackageName) &&
                                    !TextUtils.equals(dockComponentParts[1], item.getTargetComponent().getClassName()))
                                continue;
                            BubbleTextView tv = (BubbleTextView) view;
                            tv.applyBadgeState(item, true);
                        }
                    }
                }
            }
        }
    }

    public void updateMostApps(){
        // Holds the list's lock while the store reads it, so a concurrent rebuild in a listener
        // callback cannot change it mid-copy.
        synchronized (mMostUseCnList) {
            mAllAppsStore.updateMostApps(mMostUseCnList);
        }
    }

    /**
     * Merges every section whose first item is an app icon (VIEW_TYPE_ICON). Sections of any other
     * type are never merged.
     */
    final class FullMergeAlgorithm implements AlphabeticalAppsList.MergeAlgorithm {
        /**
         * Ignores the app counts and merge count, so consecutive icon sections keep merging
         * without limit.
         */
        @Override
        public boolean continueMerging(AlphabeticalAppsList.SectionInfo section,
                                       AlphabeticalAppsList.SectionInfo withSection, int sectionAppCount, int numAppsPerRow, int mergeCount) {
            // Merge all sections of app icons together
            return section.firstAppItem.viewType == AlphabeticalAppsList.VIEW_TYPE_ICON;
        }
    }

    /**
     * The logic we use to merge multiple sections.  We only merge sections when their final row
     * contains less than a certain number of items.
     */
    final class SimpleSectionMergeAlgorithm implements AlphabeticalAppsList.MergeAlgorithm {
        /**
         * Merge limits: a last-row fill threshold, a row-count ceiling, and a cap on merges per
         * section.
         */
        private int mMinAppsPerRow;
        private int mMinRowsInMergedSection;
        private int mMaxAllowableMerges;
        private CharsetEncoder mAsciiEncoder;
        public SimpleSectionMergeAlgorithm(int minAppsPerRow, int minRowsInMergedSection, int maxNumAllowableMerges) {
            mMinAppsPerRow = minAppsPerRow;
            mMinRowsInMergedSection = minRowsInMergedSection;
            mMaxAllowableMerges = maxNumAllowableMerges;
            // Used to tell ASCII section names from non-ASCII ones, so Latin letters are never
            // merged with other scripts.
            mAsciiEncoder = Charset.forName("US-ASCII").newEncoder();
        }
        public boolean continueMerging(AlphabeticalAppsList.SectionInfo section, AlphabeticalAppsList.SectionInfo withSection, int sectionAppCount, int numAppsPerRow, int mergeCount) {
            // Sections whose first item is not an app icon are never merged.
            if (section.firstAppItem.viewType != AlphabeticalAppsList.VIEW_TYPE_ICON) {
                // Don't merge the predicted apps
                return false;
            }
            // Splits the section into full rows and leftover cells. numAppsPerRow must be
            // positive. With 7 apps and 5 per row, rowCount is 1 and cellCount is 2.
            int rowCount = sectionAppCount / numAppsPerRow;
            int cellCount = sectionAppCount % numAppsPerRow;
            // A neighbour with no first item counts as compatible. Otherwise both names must be
            // ASCII or both non-ASCII.
            boolean isMergingLatinSections = withSection.firstAppItem == null ||
                    mAsciiEncoder.canEncode(section.firstAppItem.sectionName) ==
                            mAsciiEncoder.canEncode(withSection.firstAppItem.sectionName);

            // Only merge sections whose names are both ASCII or both non-ASCII
            return cellCount > 0 && cellCount < mMinAppsPerRow &&
                    rowCount < mMinRowsInMergedSection && mergeCount < mMaxAllowableMerges &&
                    isMergingLatinSections;
        }
    }
}
