/*
 * Gives a text field a back-key hook. onKeyPreIme sees back before the input method consumes it,
 * and the listener decides whether it was handled. dispatchBackKey hides the keyboard and runs the
 * same listener without any key press.
 */
package com.p.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** An EditText that reports the back key while the keyboard is up, and can show the keyboard. */
public class ExtendedEditText extends EditText
{
    private OnBackKeyListener mBackKeyListener;

    public interface OnBackKeyListener
    {
        boolean onBackKey();
    }

    public ExtendedEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnBackKeyListener(OnBackKeyListener listener)
    {
        mBackKeyListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        // Only the release is checked, so the listener runs once per press; when it returns true,
        // the key goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
        {
            if (mBackKeyListener != null && mBackKeyListener.onBackKey()) return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public boolean showKeyboard()
    {
        // The field must take focus first, because the input method shows only for the focused
        // view; the result is false if either step fails.
        return requestFocus() && getContext().getSystemService(InputMethodManager.class).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Hides the keyboard as the back key would. */
    public void dispatchBackKey()
    {
        getContext().getSystemService(InputMethodManager.class).hideSoftInputFromWindow(getWindowToken(), 0);
        if (mBackKeyListener != null) mBackKeyListener.onBackKey();
    }
}
