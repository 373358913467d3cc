package nl.lantabex.nativelogin.nativelogin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.lantabex.nativelogin.nativelogin.ViewIds;

/**
 * The error banner of the sign-in screens: shows one message in its textViewError child, and
 * hides itself when cleared.
 */
public class MijnMediaErrorUI extends LinearLayout {

    public MijnMediaErrorUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showError(String message) {
        ((TextView) findViewById(ViewIds.textViewError)).setText(message);
        setVisibility(View.VISIBLE);
    }

    public void clearErrors() {
        ((TextView) findViewById(ViewIds.textViewError)).setText(null);
        setVisibility(View.GONE);
    }
}
