/*
 * Draws one drawer icon as a TextView: the app icon as the top compound drawable over a one-line
 * label, plus two marks painted in onDraw. The marks are a small dot before the label for a new
 * install and a filled circle holding the notification count at the icon's top right.
 * applyFromApplicationInfo fills the view from an AppInfo and tags it with it. applyBadgeState and
 * setNewInstall only store state and invalidate, and onDraw reads that state on the next draw.
 */
package com.p.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import c.i.g.PrefUtil;

import com.p.launcher.badge.BadgeInfo;
import com.p.launcher.gesture.GestureActionUtil;
import com.welrovan.plauncher.R;

/** An app icon with its label under it. */
public class BubbleTextView extends TextView
{
    /** The label colour of the drawer's icons, from the drawer style. */
    public static int sDrawerIconLabelColor = Color.WHITE;
    /**
     * One paint serves both marks, so its colour is set again before each circle.
     */
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBadgeCount;
    private boolean mNewInstall;

    public BubbleTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setSingleLine();
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.all_apps_icon_drawable_padding));
        setFocusable(true);
    }

    public void applyFromApplicationInfo(AppInfo info)
    {
        // setCompoundDrawables draws a drawable at its bounds, so they must be set first;
        // app_icon_size is also the size onDraw uses to place the badge.
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        info.icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, info.icon, null, null);
        setText(info.title);
        setTextColor(sDrawerIconLabelColor);
        // Launcher.onClick reads this tag to decide what to start and which launch to record.
        setTag(info);
        applyBadgeState(info, false);
    }

    /**
     * Draws the item's badge: the count its package has in the launcher's PopupDataProvider. Of the
     * notification dock's package, only the dock's activity has it.
     */
    public void applyBadgeState(ItemInfo info, boolean animate)
    {
        BadgeInfo badge = Launcher.getLauncher(getContext()).getPopupDataProvider().getBadgeInfoForItem(info);
        String[] dock = GestureActionUtil.initStringData(PrefUtil.getNotificationDockDefaultPhoneCom(getContext()));
        // When the dock setting yields exactly a package and a class and the badge belongs to that
        // package, every activity of the package except the dock's class shows no count.
        boolean otherDockActivity = badge != null && dock.length == 2 && dock[0].equals(badge.mPackageUserKey.mPackageName)
                && !dock[1].equals(info.getTargetComponent().getClassName());
        mBadgeCount = badge == null || otherDockActivity ? 0 : badge.getNotificationCount();
        invalidate();
    }

    /** Marks a newly installed app with a dot before its label. */
    public void setNewInstall(boolean newInstall)
    {
        mNewInstall = newInstall;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // A single-line label scrolls the view; the marks stay on the icon.
        canvas.save();
        canvas.translate(getScrollX(), getScrollY());
        int iconSize = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        // Both marks scale with the icon: for a 48 px icon the badge radius is 8 px and the dot
        // radius 4 px.
        float radius = iconSize / 6f;
        if (mNewInstall)
        {
            mMarkPaint.setColor(getContext().getColor(R.color.icon_new_install_dot));
            float labelStart = (getWidth() - getPaint().measureText(getText().toString())) / 2;
            // The dot's centre sits one badge radius before the centred label's start, but never
            // closer than its own radius to the left edge, so it is never cut off. For example,
            // width 100, label 60 wide and radius 8 give labelStart 20 and a centre x of 12.
            canvas.drawCircle(Math.max(labelStart - radius, radius / 2), getBaseline() - getTextSize() / 3, radius / 2, mMarkPaint);
        }
        if (mBadgeCount > 0)
        {
            // The centre lies half a radius inside the icon's right edge and one radius below the
            // top padding, so the badge overlaps the icon's corner. For example, width 100, icon
            // 48 and radius 8 give 74 - 4 = 70.
            float cx = (getWidth() + iconSize) / 2f - radius / 2;
            float cy = getPaddingTop() + radius;
            mMarkPaint.setColor(getContext().getColor(R.color.icon_badge_bg));
            canvas.drawCircle(cx, cy, radius, mMarkPaint);
            mMarkPaint.setColor(getContext().getColor(R.color.icon_badge_text));
            mMarkPaint.setTextSize(getResources().getDimension(R.dimen.icon_badge_text_size));
            mMarkPaint.setTextAlign(Paint.Align.CENTER);
            // ascent is negative, so subtracting half of ascent plus descent centres the digits
            // vertically on cy.
            canvas.drawText(String.valueOf(mBadgeCount), cx, cy - (mMarkPaint.ascent() + mMarkPaint.descent()) / 2, mMarkPaint);
        }
        canvas.restore();
    }
}
