/*
 * Turns the adapter items that AlphabeticalAppsList builds into views for the drawer's
 * RecyclerView, and supplies the grid layout manager and item decoration that the list is meant to
 * use with it. The span lookup gives each icon one column and every other item type a full row, so
 * a section break, divider or no-results line always sits on its own row. Items are read live from
 * AlphabeticalAppsList on each call, so a change there has to be followed by a notify. The label
 * color lives in a static field of BubbleTextView, which the constructor and setmIsDarkStyle set
 * and the section letters and no-results text read.
 */
package com.p.launcher.allapps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.p.launcher.BubbleTextView;
import com.p.launcher.Launcher;
import com.welrovan.plauncher.R;

import java.util.List;

/** Binds the drawer's adapter items: app icons in a grid, full-width section breaks and the no-results line. */
public class AllAppsGridAdapter extends RecyclerView.Adapter<AllAppsGridAdapter.ViewHolder>
{
    /**
     * A bare holder: onBindViewHolder reaches the view through itemView and casts it by the item's
     * view type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder(View v)
        {
            super(v);
        }
    }

    private final Launcher mLauncher;
    private final AlphabeticalAppsList mApps;
    private final View.OnClickListener mIconClickListener;
    private final View.OnLongClickListener mIconLongClickListener;
    private final GridLayoutManager mGridLayoutMgr;
    private final RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Read only when an icon view is created, so views made before setIconFocusListener keep the
     * earlier listener, null at first.
     */
    private View.OnFocusChangeListener mIconFocusListener;
    /**
     * Formatted into the no-results line at bind time.
     */
    private String mLastSearchQuery = "";

    public AllAppsGridAdapter(Launcher launcher, AlphabeticalAppsList apps, View.OnClickListener iconClickListener,
                              View.OnLongClickListener iconLongClickListener)
    {
        mLauncher = launcher;
        mApps = apps;
        mIconClickListener = iconClickListener;
        mIconLongClickListener = iconLongClickListener;
        // Resets the shared static label color to the light-style color each time an adapter is
        // built.
        BubbleTextView.sDrawerIconLabelColor = launcher.getResources().getColor(R.color.allapps_icon_text_dark_color);
        mGridLayoutMgr = new GridLayoutManager(launcher, 1);
        mGridLayoutMgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // With 5 columns, an icon or prediction icon takes 1 span, so five share a row,
                // while a break, divider or no-results item takes all 5.
                return isIcon(getItemViewType(position)) ? 1 : mGridLayoutMgr.getSpanCount();
            }
        });
        // Built once and captured by the decoration; its color is set again on every draw because
        // the static label color can change.
        final Paint sectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sectionPaint.setTextAlign(Paint.Align.CENTER);
        sectionPaint.setTextSize(launcher.getResources().getDimension(R.dimen.all_apps_section_text_size));
        // With a left padding (the vertical-section style), each section's letter stands beside its first row.
        mItemDecoration = new RecyclerView.ItemDecoration()
        {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
            {
                // No left padding means there is no gutter for letters.
                if (parent.getPaddingLeft() == 0) return;
                List<AlphabeticalAppsList.AdapterItem> items = mApps.getAdapterItems();
                sectionPaint.setColor(BubbleTextView.sDrawerIconLabelColor);
                for (int i = 0; i < parent.getChildCount(); i++)
                {
                    View child = parent.getChildAt(i);
                    int pos = parent.getChildAdapterPosition(child);
                    // A letter is drawn only for an icon that opens the list or directly follows a
                    // section break, which is the first row of a section. Prediction icons and
                    // sections merged without a break get no letter. It is centered in the left
                    // padding, 0.6 of the icon size below the child's top, and only visible
                    // children are checked.
                    if (pos >= 0 && pos < items.size() && items.get(pos).viewType == AlphabeticalAppsList.VIEW_TYPE_ICON
                            && (pos == 0 || items.get(pos - 1).viewType == AlphabeticalAppsList.VIEW_TYPE_SECTION_BREAK))
                        c.drawText(items.get(pos).sectionName, parent.getPaddingLeft() / 2f,
                                child.getTop() + mLauncher.getDeviceProfile().allAppsIconSizePx * 0.6f, sectionPaint);
                }
            }
        };
    }

    public GridLayoutManager getLayoutManager()
    {
        return mGridLayoutMgr;
    }

    public RecyclerView.ItemDecoration getItemDecoration()
    {
        return mItemDecoration;
    }

    public void setNumAppsPerRow(int numAppsPerRow)
    {
        mGridLayoutMgr.setSpanCount(numAppsPerRow);
    }

    /** The dark drawer styles: white labels. */
    public void setmIsDarkStyle(boolean isDarkStyle)
    {
        // Opaque white for the dark styles. The color is static, so it applies to every drawer,
        // and the full rebind refreshes bound views with it.
        BubbleTextView.sDrawerIconLabelColor = isDarkStyle ? 0xFFFFFFFF
                : mLauncher.getResources().getColor(R.color.allapps_icon_text_dark_color);
        notifyDataSetChanged();
    }

    /** The drawer's search; the adapter needs nothing from it. */
    public void setSearchController(AllAppsSearchBarController searchController)
    {
    }

    public void setIconFocusListener(View.OnFocusChangeListener focusListener)
    {
        mIconFocusListener = focusListener;
    }

    public void setLastSearchQuery(String query)
    {
        mLastSearchQuery = query;
    }

    private static boolean isIcon(int viewType)
    {
        return viewType == AlphabeticalAppsList.VIEW_TYPE_ICON || viewType == AlphabeticalAppsList.VIEW_TYPE_PREDICTION_ICON;
    }

    @Override
    public int getItemViewType(int position)
    {
        return mApps.getAdapterItems().get(position).viewType;
    }

    @Override
    public int getItemCount()
    {
        return mApps.getAdapterItems().size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        // Listeners are attached once here rather than at bind, so recycled icons keep them.
        if (isIcon(viewType))
        {
            BubbleTextView icon = new BubbleTextView(mLauncher, null);
            icon.setOnClickListener(mIconClickListener);
            icon.setOnLongClickListener(mIconLongClickListener);
            icon.setOnFocusChangeListener(mIconFocusListener);
            int pad = mLauncher.getResources().getDimensionPixelSize(R.dimen.all_apps_icon_top_bottom_padding);
            icon.setPadding(0, pad, 0, pad);
            view = icon;
        }
        else if (viewType == AlphabeticalAppsList.VIEW_TYPE_EMPTY_SEARCH)
        {
            TextView text = new TextView(mLauncher);
            text.setGravity(Gravity.CENTER);
            int pad = mLauncher.getResources().getDimensionPixelSize(R.dimen.all_apps_empty_search_padding);
            text.setPadding(pad, pad, pad, pad);
            view = text;
        }
        else
        {
            // Section breaks and the divider are plain views, and only the divider is colored.
            view = new View(mLauncher);
            if (viewType == AlphabeticalAppsList.VIEW_TYPE_PREDICTION_DIVIDER)
                view.setBackgroundColor(mLauncher.getColor(R.color.all_apps_prediction_divider));
        }
        // Every view is full width. A section break gets zero height, so it takes a row but shows
        // nothing, the divider takes its dimension, and icons and the no-results text wrap.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                viewType == AlphabeticalAppsList.VIEW_TYPE_SECTION_BREAK ? 0
                        : viewType == AlphabeticalAppsList.VIEW_TYPE_PREDICTION_DIVIDER
                        ? mLauncher.getResources().getDimensionPixelSize(R.dimen.all_apps_prediction_divider_height)
                        : ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        AlphabeticalAppsList.AdapterItem item = mApps.getAdapterItems().get(position);
        // Breaks and the divider carry no data, so nothing is bound for them.
        if (isIcon(item.viewType))
        {
            ((BubbleTextView) holder.itemView).applyFromApplicationInfo(item.appInfo);
            ((BubbleTextView) holder.itemView).setNewInstall(mApps.isNewInstall(item.appInfo));
        }
        else if (item.viewType == AlphabeticalAppsList.VIEW_TYPE_EMPTY_SEARCH)
        {
            TextView text = (TextView) holder.itemView;
            text.setTextColor(BubbleTextView.sDrawerIconLabelColor);
            text.setText(mLauncher.getString(R.string.all_apps_no_search_results, mLastSearchQuery));
        }
    }
}
