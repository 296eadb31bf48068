package com.p.launcher.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListPopupWindow;

import java.util.List;

/** The drawer's menu button: drops down its items and reports a tap. */
public class SimpleSpinner extends ImageView
{
    private List<SimpleDropDownAdapter.DropDownItem> mItems;
    private SimpleDropDownAdapter mAdapter;
    private OnDropDownListener mListener;
    private ListPopupWindow mPopup;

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

    /** Shows the items under the anchor, or hides them when they are showing. */
    public void toggleDropDownList(View anchor)
    {
        if (mPopup != null && mPopup.isShowing())
        {
            mPopup.dismiss();
            return;
        }
        mPopup = new ListPopupWindow(getContext());
        mPopup.setAnchorView(anchor);
        mPopup.setAdapter(mAdapter);
        mPopup.setContentWidth(getResources().getDimensionPixelSize(com.welrovan.plauncher.R.dimen.drawer_menu_width));
        mPopup.setModal(true);
        mPopup.setOnItemClickListener((parent, view, position, id) -> {
            mPopup.dismiss();
            if (mListener != null) mListener.onDropDownItemClick(this, mAdapter.getItem(position));
        });
        mPopup.show();
    }
}
