package com.p.launcher;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.p.launcher.setting.data.SettingData;
import com.welrovan.plauncher.R;

/** A full-screen container (the drawer): a reveal view drawing its background under its content view. */
public abstract class BaseContainerView extends FrameLayout
{
    protected Drawable mBaseDrawable;
    private View mContent;
    private View mRevealView;

    public BaseContainerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mBaseDrawable = new ColorDrawable(SettingData.getDrawerBgColor(context));
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mContent = findViewById(R.id.main_content);
        mRevealView = findViewById(R.id.reveal_view);
        updateBackground(0, 0, 0, 0);
    }

    /** Sets the backgrounds, inset by the given paddings. */
    protected abstract void updateBackground(int left, int top, int right, int bottom);

    /** The view touches are handed on to. */
    public abstract View getTouchDelegateTargetView();

    public final View getContentView()
    {
        return mContent;
    }

    public final View getRevealView()
    {
        return mRevealView;
    }
}
