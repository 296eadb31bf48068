/*
 * Draws 27 index letters ("#" then A to Z) in equal rows down the view and turns touches into
 * letter reports for the OnRulerChangeListener. The touched row and the range set by lightRuler
 * are drawn in the accent colour; the rest are grey. getPosition gives the touched row's window
 * position so a caller can place a popup beside it.
 */
package com.p.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.plauncher.R;

/**
 * The letter ruler beside the drawer list: touching a letter reports it, releasing reports
 * "cancel_ruler". The letters of the sections on screen are lit.
 */
public class RulerView extends View
{
    private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public interface OnRulerChangeListener
    {
        void onRulerChange(String letter);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRulerChangeListener mListener;
    /**
     * -1 while no letter is held; otherwise an index into LETTERS.
     */
    private int mTouchedIndex = -1;
    private String mFirstLit = "", mLastLit = "";

    public RulerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(getResources().getDimension(R.dimen.ruler_text_size));
    }

    public void setOnRulerChangeListener(OnRulerChangeListener listener)
    {
        mListener = listener;
    }

    /** Lights the letters from first to last. */
    public void lightRuler(String first, String last, boolean animate)
    {
        mFirstLit = first;
        mLastLit = last;
        invalidate();
    }

    /** Where the touched letter is, in window coordinates: the ruler's left edge and the letter's middle. */
    public int[] getPosition()
    {
        int[] pos = new int[2];
        getLocationInWindow(pos);
        // With nothing touched, row 0 is used. For example, with 20 px rows, index 2 ("B") adds (2
        // + 0.5) * 20 = 50 px to the view's top.
        pos[1] += (int) ((Math.max(mTouchedIndex, 0) + 0.5f) * rowHeight());
        return pos;
    }

    private float rowHeight()
    {
        // The padded height is split into 27 equal rows; for example, 540 px with no padding gives
        // 20 px per letter.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float row = rowHeight();
        for (int i = 0; i < LETTERS.length(); i++)
        {
            String letter = LETTERS.substring(i, i + 1);
            // Letters compare as strings, and "#" sorts before "A", so lighting "#" to "C" lights
            // the first four rows. An empty last lights everything from first through "Z"; an
            // empty first lights only the touched row.
            boolean lit = i == mTouchedIndex || (!mFirstLit.isEmpty() && letter.compareTo(mFirstLit) >= 0
                    && (mLastLit.isEmpty() || letter.compareTo(mLastLit) <= 0));
            mPaint.setColor(lit ? getResources().getColor(R.color.colorAccent) : Color.GRAY);
            // The text is centred horizontally; subtracting half of ascent plus descent puts the
            // glyph's middle on the row's middle.
            canvas.drawText(letter, getWidth() / 2f, getPaddingTop() + row * (i + 0.5f) - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The row comes from the touch height, clamped so a drag above or below the ruler
                // gives "#" or "Z"; for example, y = 45 with 20 px rows gives index 2.
                int index = Math.max(0, Math.min(LETTERS.length() - 1, (int) ((event.getY() - getPaddingTop()) / rowHeight())));
                // Keeps the ancestors from intercepting the rest of the gesture, so the whole drag
                // stays with the ruler.
                getParent().requestDisallowInterceptTouchEvent(true);
                // A down always reports, even on the row last held. A move reports only when the
                // row changes, so sliding within one letter sends nothing more.
                if (index != mTouchedIndex || event.getActionMasked() == MotionEvent.ACTION_DOWN)
                {
                    mTouchedIndex = index;
                    invalidate();
                    if (mListener != null) mListener.onRulerChange(LETTERS.substring(index, index + 1));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchedIndex = -1;
                invalidate();
                // Lifting or cancelling clears the touched row and reports the "cancel_ruler"
                // marker instead of a letter.
                if (mListener != null) mListener.onRulerChange("cancel_ruler");
                return true;
        }
        return super.onTouchEvent(event);
    }
}
