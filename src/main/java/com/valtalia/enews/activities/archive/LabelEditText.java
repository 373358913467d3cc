/*
 * Edit text that reports the back key to a listener before the input method consumes it, passing
 * itself and false, then lets normal key handling continue.
 */
package com.valtalia.enews.activities.archive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class LabelEditText extends EditText {


    /**
     * Null until setOnKeyboardListener is called; until then back presses are not reported.
     */
    KeyboardListener keyboardListener;
    public LabelEditText(Context context) {
        super(context);
    }

    public LabelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The key action is not checked, so one back press reports twice, once on key down and
        // once on key up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (keyboardListener != null) {
                keyboardListener.onKeyboardHidden(this, false);
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface KeyboardListener {
        void onKeyboardHidden(LabelEditText labelEditText, boolean b);
    }

    public void setOnKeyboardListener(KeyboardListener listener){
        this.keyboardListener = listener;
    }
}
