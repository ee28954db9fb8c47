package com.zalvilix.app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text field that refuses emoji, as ContainsEmojiEditText does.
 */
public class MyEditTextNoEmoji extends ContainsEmojiEditText {

    public MyEditTextNoEmoji(Context context) {
        super(context);
    }

    public MyEditTextNoEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
