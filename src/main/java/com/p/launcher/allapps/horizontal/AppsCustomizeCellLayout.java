/*
 * A page holds one ShortcutAndWidgetContainer and sizes and places that container's children
 * itself on each measure, by rewriting their layout params.
 */
package com.p.launcher.allapps.horizontal;

import android.content.Context;
import android.widget.FrameLayout;

import com.p.launcher.ShortcutAndWidgetContainer;

/** One page of the horizontal drawer: its icons stand in a grid of countX by countY cells, in the order they were added. */
public class AppsCustomizeCellLayout extends FrameLayout
{
    private final ShortcutAndWidgetContainer mShortcutsAndWidgets;
    private final int mCountX;
    private final int mCountY;

    public AppsCustomizeCellLayout(Context context, int countX, int countY)
    {
        super(context);
        mCountX = countX;
        mCountY = countY;
        mShortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        addView(mShortcutsAndWidgets);
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets()
    {
        return mShortcutsAndWidgets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Integer division leaves the remaining pixels at the right and bottom: 1080 pixels over 4
        // columns gives 270-pixel cells.
        int cellWidth = MeasureSpec.getSize(widthMeasureSpec) / mCountX;
        int cellHeight = MeasureSpec.getSize(heightMeasureSpec) / mCountY;
        for (int i = 0; i < mShortcutsAndWidgets.getChildCount(); i++)
        {
            // The children must carry FrameLayout layout params, or this cast throws.
            LayoutParams lp = (LayoutParams) mShortcutsAndWidgets.getChildAt(i).getLayoutParams();
            lp.width = cellWidth;
            lp.height = cellHeight;
            // Child i goes to column i % countX and row i / countX: with 4 columns of 270 pixels,
            // child 5 sits 270 pixels in and one row down. Children past countX*countY fall below
            // the page.
            lp.leftMargin = i % mCountX * cellWidth;
            lp.topMargin = i / mCountX * cellHeight;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
