/*
 * An image button whose drop-down is built anew on every open. toggleDropDownList puts a list over
 * the adapter set at that moment and shows it in a popup under the anchor. A row tap closes the
 * popup, then reports that row's item to the listener.
 */
package com.p.launcher.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/** The drawer's menu button: drops down its items and reports a tap. */
public class SimpleSpinner extends ImageView
{
    private List<SimpleDropDownAdapter.DropDownItem> mItems;
    private SimpleDropDownAdapter mAdapter;
    private OnDropDownListener mListener;
    private PopupWindow mPopup;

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
        ListView list = new ListView(getContext());
        list.setAdapter(mAdapter);
        // position indexes the adapter, so the reported item is the tapped row's; with no listener
        // set, a tap only closes the menu.
        list.setOnItemClickListener((parent, view, position, id) -> {
            mPopup.dismiss();
            if (mListener != null) mListener.onDropDownItemClick(this, mAdapter.getItem(position));
        });
        mPopup = new PopupWindow(getContext(), null, android.R.attr.listPopupWindowStyle);
        mPopup.setContentView(list);
        mPopup.setWidth(getResources().getDimensionPixelSize(com.welrovan.plauncher.R.dimen.drawer_menu_width));
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key events, such as back, while it is shown.
        mPopup.setFocusable(true);
        mPopup.showAsDropDown(anchor);
    }
}
