/*
 * Holds the drawer's sorted app list and rebuilds from it the flat list of adapter items the grid
 * shows. App changes go to the AllAppsStore first, and onAppsUpdated then re-reads and re-sorts
 * every app. Each setting that shapes the list (filter, predictions, row width, merge algorithm)
 * calls updateAdapterItems. That method rebuilds all items, merges sections, numbers the items and
 * notifies the adapter if one is set. The item list and the fast-scroll list are single instances
 * refilled in place, so holders of them always see the latest build.
 */
package com.p.launcher.allapps;

import android.content.Context;
import android.os.Process;

import androidx.recyclerview.widget.RecyclerView;

import c.i.f.AppUsageRecorder;
import c.i.g.PrefUtil;

import com.p.launcher.AppInfo;
import com.p.launcher.util.ComponentKey;
import com.p.launcher.util.WordLocaleUtils;
import com.welrovan.plauncher.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The drawer's apps sorted A-Z or, by the sort setting, newest installed first (kept in the AllAppsStore), the search filter over them, and the
 * adapter items: the app icons of each section, with a section break before each but the first.
 */
public class AlphabeticalAppsList
{
    /**
     * Used as RecyclerView view types, so each value must stay distinct.
     */
    public static final int VIEW_TYPE_SECTION_BREAK = 1;
    public static final int VIEW_TYPE_ICON = 2;
    public static final int VIEW_TYPE_PREDICTION_ICON = 4;
    public static final int VIEW_TYPE_PREDICTION_DIVIDER = 16;
    public static final int VIEW_TYPE_EMPTY_SEARCH = 8;

    /** One row item of the list. */
    public static class AdapterItem
    {
        /**
         * Index in mAdapterItems, assigned after merging has removed breaks, so it matches the
         * adapter position.
         */
        public int position;
        public int viewType;
        public String sectionName;
        /**
         * Counts only the filtered app icons. It stays -1 for prediction icons, breaks, the
         * divider and the no-results item.
         */
        public int appIndex = -1;
        public AppInfo appInfo;
    }

    /** A run of apps under one letter. */
    public static class SectionInfo
    {
        public int numApps;
        /**
         * Null for the first section, which gets no break before it.
         */
        public AdapterItem sectionBreakItem;
        /**
         * Its sectionName is what each later app's letter is compared with to decide whether a new
         * section starts.
         */
        public AdapterItem firstAppItem;
    }

    /** Where the ruler jumps for a letter. */
    public static class FastScrollSectionInfo
    {
        public String sectionName;
        /**
         * The section's first icon, whose position scrollToPositionAtSectionName scrolls to.
         */
        public AdapterItem fastScrollToItem;
    }

    /** Decides whether a section joins the one before it, without a break between them. */
    public interface MergeAlgorithm
    {
        /**
         * Called repeatedly while it returns true. sectionAppCount is the number of apps gathered
         * so far, and mergeCount is the number of sections already joined, starting at 1.
         */
        boolean continueMerging(SectionInfo section, SectionInfo withSection, int sectionAppCount, int numAppsPerRow, int mergeCount);
    }

    private final Context mContext;
    private final AllAppsStore mAppsStore;
    private final Collator mCollator = Collator.getInstance();
    private final List<AppInfo> mApps = new ArrayList<>();
    private final List<AdapterItem> mAdapterItems = new ArrayList<>();
    private final List<FastScrollSectionInfo> mFastScrollerSections = new ArrayList<>();
    private final List<AppInfo> mPredictedApps = new ArrayList<>();
    private final List<ComponentKey> mPredictedAppComponents = new ArrayList<>();
    private final List<ComponentKey> mNewInstallApps = new ArrayList<>();
    /**
     * Null means no filter. An empty list is a filter that matches nothing and shows the
     * no-results item.
     */
    private ArrayList<ComponentKey> mSearchResults;
    private RecyclerView.Adapter<?> mAdapter;
    private MergeAlgorithm mMergeAlgorithm;
    private int mNumAppsPerRow;
    /**
     * Caps how many predicted apps are shown.
     */
    private int mNumPredictedAppsPerRow;
    /** 0: A-Z; 1: newest installed first. */
    private final int mSortMode;

    public AlphabeticalAppsList(Context context, AllAppsStore appsStore)
    {
        mContext = context;
        mAppsStore = appsStore;
        mSortMode = PrefUtil.getInt(context, "ui_drawer_sort_mode", R.integer.default_drawer_sort);
        // The drawer's row width before its first measure, so the first predictions fill the row.
        mNumPredictedAppsPerRow = PrefUtil.getDrawerGridColumn(context);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter)
    {
        mAdapter = adapter;
    }

    public void setMergeAlgorithm(MergeAlgorithm mergeAlgorithm)
    {
        mMergeAlgorithm = mergeAlgorithm;
        updateAdapterItems();
    }

    public void setNumAppsPerRow(int numAppsPerRow, int numPredictedAppsPerRow)
    {
        mNumAppsPerRow = numAppsPerRow;
        mNumPredictedAppsPerRow = numPredictedAppsPerRow;
        updateAdapterItems();
    }

    /** All apps, A-Z: the one list, refilled in place. */
    public List<AppInfo> getApps()
    {
        return mApps;
    }

    public List<AdapterItem> getAdapterItems()
    {
        return mAdapterItems;
    }

    public List<FastScrollSectionInfo> getFastScrollerSections()
    {
        return mFastScrollerSections;
    }

    public boolean hasFilter()
    {
        return mSearchResults != null;
    }

    /** Shows only the given apps (null: all); true when that changed the list. */
    public boolean setOrderedFilter(ArrayList<ComponentKey> f)
    {
        // The same list instance rebuilds nothing. Equal contents still rebuild but report no
        // change. Going from null to an empty list reports a change.
        if (mSearchResults == f) return false;
        boolean same = mSearchResults != null && mSearchResults.equals(f);
        mSearchResults = f;
        updateAdapterItems();
        return !same;
    }

    public String computeSectionName(String title)
    {
        return WordLocaleUtils.getIntance().getFirstLetter(title);
    }

    public void setApps(List<AppInfo> apps)
    {
        // The store changes first because onAppsUpdated rebuilds mApps from it.
        mAppsStore.setApps(apps);
        onAppsUpdated();
    }

    public void updateApps(List<AppInfo> apps)
    {
        mAppsStore.addOrUpdateApps(apps);
        onAppsUpdated();
    }

    public void removeApps(List<AppInfo> apps)
    {
        mAppsStore.removeApps(apps);
        onAppsUpdated();
    }

    public List<AppInfo> getPredictedApps()
    {
        return mPredictedApps;
    }

    /** The apps of the predicted row at the top of the list, in order; those not in the drawer are left out. */
    public void setPredictedApps(List<ComponentKey> apps, boolean update)
    {
        // Only keys are kept. They are resolved against the store on every rebuild, so a predicted
        // app added to the drawer later shows up then.
        mPredictedAppComponents.clear();
        mPredictedAppComponents.addAll(apps);
        updateAdapterItems();
    }

    public void setNewInstallAppsComponents(List<ComponentKey> apps, boolean update)
    {
        mNewInstallApps.clear();
        mNewInstallApps.addAll(apps);
        // Only the new-install badges change, so the items are not rebuilt, only rebound when
        // asked.
        if (update && mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public boolean isNewInstall(AppInfo app)
    {
        return mNewInstallApps.contains(app.toComponentKey());
    }

    /** Loads the recent apps and new installs. */
    public void initRecentAndInstall()
    {
        List<ComponentKey> recent = new ArrayList<>();
        for (AppUsageRecorder.AppRecord app : AppUsageRecorder.getInstance(mContext).getRecent(-1)) recent.add(new ComponentKey(app.component, Process.myUserHandle()));
        List<ComponentKey> installs = new ArrayList<>();
        for (AppUsageRecorder.AppRecord app : AppUsageRecorder.getInstance(mContext).getNewInstalls()) installs.add(new ComponentKey(app.component, Process.myUserHandle()));
        // Installs are set without a notify, and setPredictedApps then rebuilds the items, which
        // notifies the adapter once.
        setNewInstallAppsComponents(installs, false);
        setPredictedApps(recent, false);
    }

    private void onAppsUpdated()
    {
        mApps.clear();
        // The store's values come in no set order, so a full sort follows.
        mApps.addAll(mAppsStore.getApps());
        Comparator<AppInfo> byTitle = (a, b) -> mCollator.compare(a.title.toString(), b.title.toString());
        // Sorts by section letter, then collated title, then component, so apps with equal titles
        // still get a fixed order and each letter's apps stay together.
        mApps.sort(Comparator.comparing((AppInfo a) -> computeSectionName(a.title.toString())).thenComparing(byTitle)
                .thenComparing(a -> a.componentName));
        // Newest-first re-sorts by install time, descending. List.sort is stable, so ties keep
        // their A-Z order. Sections then come from runs of equal letters, so one letter can head
        // several sections.
        if (mSortMode == 1) mApps.sort(Comparator.comparingLong((AppInfo a) -> -a.firstInstallTime));
        updateAdapterItems();
    }

    private void updateAdapterItems()
    {
        mAdapterItems.clear();
        mFastScrollerSections.clear();
        List<SectionInfo> sections = new ArrayList<>();
        SectionInfo section = null;
        int appIndex = 0;
        mPredictedApps.clear();
        // Keys are resolved in order and unknown ones are skipped until a row is full. With 5 per
        // row and 7 keys, one of them unknown, the first 5 known apps are taken.
        for (ComponentKey key : mPredictedAppComponents)
            if (mAppsStore.getApp(key) != null && mPredictedApps.size() < mNumPredictedAppsPerRow)
                mPredictedApps.add(mAppsStore.getApp(key));
        // The predicted row shows only without a filter. It is a section of its own with no break
        // or fast-scroll entry and is closed by the divider.
        if (!hasFilter() && !mPredictedApps.isEmpty())
        {
            section = new SectionInfo();
            for (AppInfo app : mPredictedApps)
            {
                AdapterItem item = newItem(VIEW_TYPE_PREDICTION_ICON, "", app, -1);
                if (section.firstAppItem == null) section.firstAppItem = item;
                section.numApps++;
                mAdapterItems.add(item);
            }
            mAdapterItems.add(newItem(VIEW_TYPE_PREDICTION_DIVIDER, "", null, -1));
            sections.add(section);
        }
        for (AppInfo app : getFilteredApps())
        {
            String name = computeSectionName(app.title.toString());
            // A new section starts whenever the letter differs from the current section's first
            // item. Only sections after the first one get a break item.
            if (section == null || !name.equals(section.firstAppItem.sectionName))
            {
                section = new SectionInfo();
                if (!sections.isEmpty())
                {
                    section.sectionBreakItem = newItem(VIEW_TYPE_SECTION_BREAK, name, null, -1);
                    mAdapterItems.add(section.sectionBreakItem);
                }
                sections.add(section);
            }
            AdapterItem item = newItem(VIEW_TYPE_ICON, name, app, appIndex++);
            if (section.firstAppItem == null)
            {
                section.firstAppItem = item;
                FastScrollSectionInfo info = new FastScrollSectionInfo();
                info.sectionName = name;
                info.fastScrollToItem = item;
                mFastScrollerSections.add(info);
            }
            section.numApps++;
            mAdapterItems.add(item);
        }
        // A filter that matches no app in the store adds the no-results item. An empty unfiltered
        // drawer shows nothing.
        if (hasFilter() && appIndex == 0) mAdapterItems.add(newItem(VIEW_TYPE_EMPTY_SEARCH, "", null, -1));
        // Runs before numbering, since merging removes break items.
        mergeSections(sections);
        for (int i = 0; i < mAdapterItems.size(); i++) mAdapterItems.get(i).position = i;
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    /** Drops the break between sections the merge algorithm joins. */
    private void mergeSections(List<SectionInfo> sections)
    {
        // With no algorithm, or before the row width is known (0), every break stays.
        if (mMergeAlgorithm == null || mNumAppsPerRow == 0) return;
        for (int i = 0; i < sections.size() - 1; i++)
        {
            SectionInfo section = sections.get(i);
            int sectionAppCount = section.numApps;
            int mergeCount = 1;
            // Sections A(3), B(2), C(4) with a merge only for A+B: B's break goes and A's count
            // becomes 5. C is then offered against A with sectionAppCount 5 and mergeCount 2, and
            // if refused the for loop moves on to C.
            while (i < sections.size() - 1 && mMergeAlgorithm.continueMerging(section, sections.get(i + 1),
                    sectionAppCount, mNumAppsPerRow, mergeCount))
            {
                SectionInfo next = sections.remove(i + 1);
                // The next section is never the first one, so it always has a break item. Its
                // icons stay where they are.
                mAdapterItems.remove(next.sectionBreakItem);
                section.numApps += next.numApps;
                sectionAppCount += next.numApps;
                mergeCount++;
            }
        }
    }

    private List<AppInfo> getFilteredApps()
    {
        // Without a filter the sorted list itself is returned, not a copy.
        if (mSearchResults == null) return mApps;
        List<AppInfo> result = new ArrayList<>();
        // Results keep the search's order, not the sort order, and keys missing from the store are
        // skipped.
        for (ComponentKey key : mSearchResults)
            if (mAppsStore.getApp(key) != null) result.add(mAppsStore.getApp(key));
        return result;
    }

    private static AdapterItem newItem(int viewType, String sectionName, AppInfo app, int appIndex)
    {
        AdapterItem item = new AdapterItem();
        item.viewType = viewType;
        item.sectionName = sectionName;
        item.appInfo = app;
        item.appIndex = appIndex;
        return item;
    }
}
