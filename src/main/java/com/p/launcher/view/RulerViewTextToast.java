package com.p.launcher.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.p.launcher.DragLayer;
import com.p.launcher.Launcher;
import com.welrovan.plauncher.R;

/** The big letter shown beside the ruler while a letter is touched; it hides itself after a moment. */
public class RulerViewTextToast extends TextView
{
    private final Runnable mHide = () -> setVisibility(View.GONE);

    public RulerViewTextToast(Launcher launcher, DragLayer dragLayer)
    {
        super(launcher);
        int size = getResources().getDimensionPixelSize(R.dimen.ruler_toast_size);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size / 2f);
        setBackgroundResource(R.drawable.ruler_toast_bg);
        setVisibility(View.GONE);
        dragLayer.addView(this, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    /** Shows the letter at pos: its distance from the right edge and its middle's height. */
    public void show(int[] pos, String letter)
    {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.rightMargin = pos[0] + lp.width / 2;
        lp.topMargin = Math.max(0, pos[1] - lp.height / 2);
        setLayoutParams(lp);
        setText(letter);
        setVisibility(View.VISIBLE);
        removeCallbacks(mHide);
        postDelayed(mHide, 1000);
    }
}
