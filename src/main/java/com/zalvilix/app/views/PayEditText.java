/*
 * Keeps typed digits in a StringBuilder and mirrors its length onto six child TextViews built in
 * the constructor: box n shows a dot while the password has more than n characters. addDigit,
 * deleteDigit and clear are the only ways in, and the listener is called from addDigit alone.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six boxes for a payment password typed on an outside keyboard: each digit shows as a dot in
 * the next box. When the sixth digit is added the listener gets the whole password.
 */
public class PayEditText extends LinearLayout {

    private static final int LENGTH = 6;
    private final StringBuilder password = new StringBuilder();
    private PayInputListener listener;

    public interface PayInputListener {
        void onInputFinished(String password);
    }

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        // Zero width with weight 1 gives the six boxes equal widths; each is 48dp tall with a 1dp
        // border.
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(0xff333333);
            GradientDrawable border = new GradientDrawable();
            border.setColor(0xffffffff);
            border.setStroke((int) density, 0xffcccccc);
            box.setBackgroundDrawable(border);
            addView(box, new LayoutParams(0, (int) (48 * density), 1));
        }
    }

    public void setOnInputFinishedListener(PayInputListener listener) {
        this.listener = listener;
    }

    public void addDigit(String digit) {
        // Once six are held, further digits are ignored until one is deleted.
        if (password.length() >= LENGTH) {
            return;
        }
        password.append(digit);
        ((TextView) getChildAt(password.length() - 1)).setText("●");
        // Fires exactly when the sixth digit arrives; deleting one and adding again fires it once
        // more with the new password.
        if (password.length() == LENGTH && listener != null) {
            listener.onInputFinished(password.toString());
        }
    }

    public void deleteDigit() {
        if (password.length() > 0) {
            ((TextView) getChildAt(password.length() - 1)).setText("");
            password.deleteCharAt(password.length() - 1);
        }
    }

    public void clear() {
        // Deletes one by one so each box is blanked as the length goes down.
        while (password.length() > 0) {
            deleteDigit();
        }
    }
}
