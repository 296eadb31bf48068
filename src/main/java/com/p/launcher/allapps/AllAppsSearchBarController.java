/*
 * Connects the drawer's search box to the search algorithm. Each text change is trimmed and then
 * either clears the results or starts a search whose results go to the Callbacks. The public
 * fields are used without null checks, so they need to be set before the box is edited or back is
 * pressed.
 */
package com.p.launcher.allapps;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.p.launcher.ExtendedEditText;
import com.p.launcher.Launcher;
import com.p.launcher.Utilities;
import com.p.launcher.util.ComponentKey;

import java.util.ArrayList;

/** Runs the drawer search as the box's text changes, and clears it on back with an empty box. */
public class AllAppsSearchBarController implements TextWatcher, TextView.OnEditorActionListener, ExtendedEditText.OnBackKeyListener
{
    public AlphabeticalAppsList mApps;
    public Callbacks mCb;
    public Launcher mLauncher;
    public ExtendedEditText mInput;
    public InputMethodManager mInputMethodManager;
    public DefaultAppSearchAlgorithm mSearchAlgorithm;
    /**
     * The last trimmed query: empty when the box holds only spaces, null after reset.
     */
    protected String mQuery;

    public interface Callbacks
    {
        void onSearchResult(String query, ArrayList<ComponentKey> apps);

        void clearSearchResult();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // A box of only spaces or no-break spaces counts as empty, so it clears the results
        // instead of searching.
        mQuery = Utilities.trim(s);
        if (mQuery.isEmpty()) mCb.clearSearchResult();
        else mSearchAlgorithm.doSearch(mQuery, mCb);
    }

    /** Runs the current query again, after the apps changed. */
    public void refreshSearchResult()
    {
        // Skips a null query (after reset) and an empty one.
        if (!TextUtils.isEmpty(mQuery)) mSearchAlgorithm.doSearch(mQuery, mCb);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Only the keyboard's search action is consumed, and it just hides the keyboard. Other
        // actions return false and get the default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
        mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return true;
    }

    @Override
    public boolean onBackKey()
    {
        // With text still in the box, back returns false and is left to other handlers. With an
        // empty box, the search is reset and back is consumed.
        if (!Utilities.trim(mInput.getEditableText()).isEmpty()) return false;
        reset();
        return true;
    }

    /** Clears the query and the results, and drops the focus and the keyboard. */
    public void reset()
    {
        mCb.clearSearchResult();
        mInput.setText("");
        // Cleared after setText, so mQuery ends up null even if setText fires a text-change
        // callback.
        mQuery = null;
        mInput.clearFocus();
        mInputMethodManager.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
    }
}
