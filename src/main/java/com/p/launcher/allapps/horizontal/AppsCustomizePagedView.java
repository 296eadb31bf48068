package com.p.launcher.allapps.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.p.launcher.AppInfo;
import com.p.launcher.ShortcutAndWidgetContainer;

import java.util.ArrayList;
import java.util.List;

/** The horizontal drawer: the apps in pages of cells (AppsCustomizeCellLayout). */
public class AppsCustomizePagedView extends FrameLayout
{
    private int mCurrentPage;
    private OnLongClickListener mIconLongClickListener;

    public AppsCustomizePagedView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnIconLongClickListener(OnLongClickListener listener)
    {
        mIconLongClickListener = listener;
    }

    public void setDataIsNotReady()
    {
    }

    public void updateSuggestAppInfos(ArrayList<AppInfo> suggestions, boolean update)
    {
    }

    public void onUpdateSuggest(List<AppInfo> suggestions)
    {
    }

    public void setApps(List<AppInfo> apps)
    {
    }

    public void addApps(ArrayList<AppInfo> apps, boolean isHorizontal)
    {
    }

    public void removeApps(ArrayList<AppInfo> apps, boolean isHorizontal)
    {
    }

    public void updateApps(ArrayList<AppInfo> apps)
    {
    }

    public ArrayList<ShortcutAndWidgetContainer> getAllShortcutAndWidgetContainers()
    {
        ArrayList<ShortcutAndWidgetContainer> containers = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++)
            containers.add(((AppsCustomizeCellLayout) getChildAt(i)).getShortcutsAndWidgets());
        return containers;
    }

    public int getCurrentPage()
    {
        return mCurrentPage;
    }

    public View getPageAt(int index)
    {
        return getChildAt(index);
    }

    public void jumpToPositionForLetterInApps(int appIndex, int sectionSize)
    {
    }
}
