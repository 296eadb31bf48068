package com.p.launcher.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.p.launcher.DeviceProfile;

import java.util.List;

/** The drawer's list of apps: jumps to a letter's section, and tells touches near its scroll thumb. */
public class AllAppsRecyclerView extends RecyclerView
{
    /** Container types as the launcher's event log names them. */
    private static final int CONTAINER_ALL_APPS = 4, CONTAINER_SEARCH_RESULT = 8;

    private AlphabeticalAppsList mApps;
    private HeaderElevationController mElevationController;
    private boolean mShowScrollBar;
    private int mIconHeight;

    /** The list's scroll bar thumb, as placed by the view's own scroll bar measures. */
    public class ScrollBar
    {
        public boolean isNearThumb(int x, int y)
        {
            int range = computeVerticalScrollRange(), extent = computeVerticalScrollExtent();
            if (range <= extent) return false;
            int thumbTop = (int) ((long) getHeight() * computeVerticalScrollOffset() / range);
            int thumbBottom = thumbTop + (int) ((long) getHeight() * extent / range);
            int touchWidth = (int) (48 * getResources().getDisplayMetrics().density);
            return x >= getWidth() - touchWidth && y >= thumbTop - touchWidth / 2 && y <= thumbBottom + touchWidth / 2;
        }
    }

    private final ScrollBar mScrollBar = new ScrollBar();

    public AllAppsRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setApps(AlphabeticalAppsList apps)
    {
        mApps = apps;
    }

    public void setElevationController(HeaderElevationController elevationController)
    {
        mElevationController = elevationController;
    }

    /** Measures one icon, so that the recycled-view pool can be sized to a screen of rows. */
    public void preMeasureViews(AllAppsGridAdapter adapter)
    {
        AllAppsGridAdapter.ViewHolder holder = adapter.onCreateViewHolder(this, AlphabeticalAppsList.VIEW_TYPE_ICON);
        holder.itemView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        mIconHeight = Math.max(1, holder.itemView.getMeasuredHeight());
    }

    public void setNumAppsPerRow(DeviceProfile grid, int numAppsPerRow)
    {
        int rows = getResources().getDisplayMetrics().heightPixels / mIconHeight + 1;
        getRecycledViewPool().setMaxRecycledViews(AlphabeticalAppsList.VIEW_TYPE_ICON, rows * numAppsPerRow);
    }

    public ScrollBar getScrollBar()
    {
        return mScrollBar;
    }

    public void setShowScrollBar(boolean show)
    {
        mShowScrollBar = show;
        setVerticalScrollBarEnabled(show);
    }

    public boolean getShowScrollBar()
    {
        return mShowScrollBar;
    }

    public int getCurrentScrollY()
    {
        return computeVerticalScrollOffset();
    }

    /** Scrolls the section of that letter to the top; a letter without apps goes to the next section. */
    public void scrollToPositionAtSectionName(String sectionName)
    {
        List<AlphabeticalAppsList.FastScrollSectionInfo> sections = mApps.getFastScrollerSections();
        int position = mApps.getAdapterItems().size() - 1;
        for (AlphabeticalAppsList.FastScrollSectionInfo info : sections)
        {
            if (info.sectionName.compareTo(sectionName) >= 0)
            {
                position = info.fastScrollToItem.position;
                break;
            }
        }
        stopScroll();
        ((GridLayoutManager) getLayoutManager()).scrollToPositionWithOffset(Math.max(position, 0), 0);
    }

    /** The ruler was let go: the list stops where it stands. */
    public void onFastScrollCompleted()
    {
        stopScroll();
    }

    public void onSearchResultsChanged()
    {
        scrollToTop();
    }

    public int getContainerType(View v)
    {
        return mApps.hasFilter() ? CONTAINER_SEARCH_RESULT : CONTAINER_ALL_APPS;
    }

    public void scrollToTop()
    {
        scrollToPosition(0);
        if (mElevationController != null) mElevationController.reset();
    }
}
