/*
 * An edit text that reports key events to an optional listener before the input method handles
 * them.
 */
package com.quavivan.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class SearchEditText extends AppCompatEditText{

    private KeyImeListener keyImeListener;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeListener != null){
            keyImeListener.onKeyImeEvent(keyCode, event);
        }
        // Returning false leaves the event unhandled, so normal processing continues after the
        // listener has been told.
        return false;
    }

    public void setKeyImeChangeListener(KeyImeListener listener){
        keyImeListener = listener;
    }

    public interface KeyImeListener{
        void onKeyImeEvent(int keyCode, KeyEvent event);
    }
}
