package com.p.launcher.allapps.horizontal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import c.i.g.PrefUtil;

import com.p.launcher.AppInfo;
import com.p.launcher.BubbleTextView;
import com.p.launcher.Launcher;
import com.p.launcher.ShortcutAndWidgetContainer;
import com.p.launcher.SuggestAppInfo;
import com.p.launcher.allapps.AllAppsContainerView;
import com.p.launcher.allapps.AlphabeticalAppsList;
import com.welrovan.plauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal drawer: the suggestions (predicted apps) in the first rows, then the apps A-Z, in
 * pages (AppsCustomizeCellLayout) of the drawer grid's columns and rows, swiped sideways. The apps
 * come from the drawer's AlphabeticalAppsList, which AllAppsContainerView updates before it calls
 * this view, so the ruler's app indexes name the same apps as the cells.
 */
public class AppsCustomizePagedView extends ViewPager
{
    private final ArrayList<AppsCustomizeCellLayout> mPages = new ArrayList<>();
    private final ArrayList<SuggestAppInfo> mSuggestApps = new ArrayList<>();
    private OnLongClickListener mIconLongClickListener;
    private boolean mDataReady;
    /** Cells before the first A-Z app: the suggestions, rounded up to whole rows. */
    private int mAppsOffset;
    private int mCellsPerPage;

    public AppsCustomizePagedView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setAdapter(new PagerAdapter()
        {
            @Override
            public int getCount()
            {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object)
            {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                container.addView(mPages.get(position));
                return mPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                container.removeView((View) object);
            }

            /** Every change builds new pages, so a page shown before is never among them. */
            @Override
            public int getItemPosition(Object object)
            {
                return POSITION_NONE;
            }
        });
    }

    public void setOnIconLongClickListener(OnLongClickListener listener)
    {
        mIconLongClickListener = listener;
    }

    /** No pages are built until setApps. */
    public void setDataIsNotReady()
    {
        mDataReady = false;
    }

    public void updateSuggestAppInfos(ArrayList<AppInfo> suggestions, boolean update)
    {
        mSuggestApps.clear();
        PackageManager pm = getContext().getPackageManager();
        for (AppInfo app : suggestions)
        {
            try
            {
                mSuggestApps.add(new SuggestAppInfo(getContext(), pm.getActivityInfo(app.componentName, 0)));
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // Uninstalled since it was predicted.
            }
        }
        if (update) syncPages();
    }

    public void onUpdateSuggest(List<AppInfo> suggestions)
    {
        updateSuggestAppInfos(new ArrayList<>(suggestions), true);
    }

    public void setApps(List<AppInfo> apps)
    {
        mDataReady = true;
        syncPages();
    }

    public void addApps(ArrayList<AppInfo> apps, boolean isHorizontal)
    {
        if (isHorizontal) syncPages();
    }

    /** A removed app leaves the suggestions too. */
    public void removeApps(ArrayList<AppInfo> apps, boolean isHorizontal)
    {
        for (AppInfo app : apps) mSuggestApps.removeIf(s -> s.componentName.equals(app.componentName));
        if (isHorizontal) syncPages();
    }

    public void updateApps(ArrayList<AppInfo> apps)
    {
        syncPages();
    }

    public ArrayList<ShortcutAndWidgetContainer> getAllShortcutAndWidgetContainers()
    {
        ArrayList<ShortcutAndWidgetContainer> containers = new ArrayList<>();
        for (AppsCustomizeCellLayout page : mPages) containers.add(page.getShortcutsAndWidgets());
        return containers;
    }

    public int getCurrentPage()
    {
        return getCurrentItem();
    }

    public View getPageAt(int index)
    {
        return index < mPages.size() ? mPages.get(index) : null;
    }

    /** Shows the page holding the app at appIndex (A-Z) and marks sectionSize apps from it in the accent colour. */
    public void jumpToPositionForLetterInApps(int appIndex, int sectionSize)
    {
        setCurrentItem((mAppsOffset + appIndex) / mCellsPerPage, false);
        int accent = getResources().getColor(R.color.colorAccent);
        for (int page = 0; page < mPages.size(); page++)
        {
            ViewGroup cells = mPages.get(page).getShortcutsAndWidgets();
            for (int i = 0; i < cells.getChildCount(); i++)
            {
                int index = page * mCellsPerPage + i - mAppsOffset;
                if (cells.getChildAt(i) instanceof BubbleTextView)
                    ((BubbleTextView) cells.getChildAt(i)).setTextColor(index >= appIndex && index < appIndex + sectionSize
                            ? accent : BubbleTextView.sDrawerIconLabelColor);
            }
        }
    }

    /** The cells hold icons only: their single-line labels report room to scroll sideways, which must not stop a swipe. */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y)
    {
        return false;
    }

    /** Builds the pages anew: the suggestions, empty cells to the end of their row, then the apps A-Z. */
    private void syncPages()
    {
        if (!mDataReady) return;
        int countX = PrefUtil.getDrawerGridColumn(getContext());
        int countY = PrefUtil.getDrawerGridRow(getContext());
        ViewParent drawer = getParent();
        while (!(drawer instanceof AllAppsContainerView)) drawer = drawer.getParent();
        AlphabeticalAppsList list = ((AllAppsContainerView) drawer).mApps;
        List<AppInfo> apps = list.getApps();
        mCellsPerPage = countX * countY;
        mAppsOffset = (mSuggestApps.size() + countX - 1) / countX * countX;
        mPages.clear();
        for (int cell = 0; cell < mAppsOffset + apps.size(); cell++)
        {
            if (cell % mCellsPerPage == 0) mPages.add(new AppsCustomizeCellLayout(getContext(), countX, countY));
            AppInfo app = cell < mSuggestApps.size() ? mSuggestApps.get(cell) : cell < mAppsOffset ? null : apps.get(cell - mAppsOffset);
            mPages.get(mPages.size() - 1).getShortcutsAndWidgets().addView(app == null ? new View(getContext()) : newIcon(app, list.isNewInstall(app)));
        }
        getAdapter().notifyDataSetChanged();
    }

    private BubbleTextView newIcon(AppInfo app, boolean newInstall)
    {
        BubbleTextView icon = new BubbleTextView(getContext(), null);
        icon.applyFromApplicationInfo(app);
        icon.setGravity(Gravity.CENTER);
        // Clear of the pane's top edge, as in the list.
        icon.setPadding(0, getResources().getDimensionPixelSize(R.dimen.all_apps_icon_top_bottom_padding), 0, 0);
        icon.setOnClickListener(Launcher.getLauncher(getContext()));
        icon.setOnLongClickListener(mIconLongClickListener);
        icon.setNewInstall(newInstall);
        return icon;
    }
}
