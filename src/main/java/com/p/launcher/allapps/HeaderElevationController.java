package com.p.launcher.allapps;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Raises the search bar over the list as the list scrolls under it. */
public abstract class HeaderElevationController extends RecyclerView.OnScrollListener
{
    public void reset()
    {
        onScroll(0);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        onScroll(recyclerView.computeVerticalScrollOffset());
    }

    abstract void onScroll(int scrollY);

    /** The header's height changed; the elevation needs nothing from it. */
    public void updateTopMargin(int marginTop)
    {
    }

    /** Before Lollipop there is no elevation to set. */
    public static class ControllerV16 extends HeaderElevationController
    {
        public ControllerV16(View header)
        {
        }

        @Override
        void onScroll(int scrollY)
        {
        }
    }

    public static class ControllerVL extends HeaderElevationController
    {
        private final View mHeader;
        private final float mMaxElevation;

        public ControllerVL(View header)
        {
            mHeader = header;
            mMaxElevation = 4 * header.getResources().getDisplayMetrics().density;
        }

        @Override
        void onScroll(int scrollY)
        {
            // Full elevation once the list has scrolled four times that far.
            mHeader.setElevation(Math.min(scrollY / 4f, mMaxElevation));
        }
    }
}
