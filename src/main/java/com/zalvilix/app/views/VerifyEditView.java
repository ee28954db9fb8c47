/*
 * Keeps the real text in a number-password EditText stacked above the boxes, so it gets the
 * touches and the keyboard while its own text is invisible. After every edit the boxes are cleared
 * and refilled from the whole text, so typing, deleting and pasting all end with one dot per
 * digit.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Six-digit password field: the digits typed on the system keyboard go into a transparent field
 * laid over a PayEditText, which shows one dot per digit.
 */
public class VerifyEditView extends FrameLayout {

    private final EditText input;
    private final PayEditText boxes;

    public VerifyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxes = new PayEditText(context);
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The limit of six matches PayEditText's box count, so refilling never reaches its length
        // guard.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        input.setBackgroundDrawable(null);
        // Colour 0 is fully transparent, so only the dots below show.
        input.setTextColor(0);
        input.setCursorVisible(false);
        // Added after the boxes, so it is drawn on top and receives taps.
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilding from scratch keeps the boxes in step with the text whatever part of
                // it changed.
                boxes.clear();
                for (int i = 0; i < s.length(); i++) {
                    boxes.addDigit(String.valueOf(s.charAt(i)));
                }
            }
        });
    }

    /**
     * Returns the digits as typed, which may be fewer than six.
     */
    public String getmTextContent() {
        return input.getText().toString();
    }
}
