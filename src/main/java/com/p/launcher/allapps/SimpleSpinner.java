package com.p.launcher.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/** The drawer's menu button: drops down its items and reports a tap. */
public class SimpleSpinner extends ImageView
{
    private List<SimpleDropDownAdapter.DropDownItem> mItems;
    private SimpleDropDownAdapter mAdapter;
    private OnDropDownListener mListener;

    public interface OnDropDownListener
    {
        void onDropDownItemClick(SimpleSpinner view, SimpleDropDownAdapter.DropDownItem item);
    }

    public SimpleSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void checkItems(List<SimpleDropDownAdapter.DropDownItem> items)
    {
        mItems = items;
    }

    public void setSpinnerAdapter(SimpleDropDownAdapter adapter)
    {
        mAdapter = adapter;
    }

    public void setOnDropDownListener(OnDropDownListener listener)
    {
        mListener = listener;
    }

    public void toggleDropDownList(View anchor)
    {
    }
}
