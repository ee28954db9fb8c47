/*
 * An edit text that undoes any change of two or more characters containing a match for
 * containsEmoji: it restores the text held before the change and shows a toast. Every constructor
 * registers a single TextWatcher. That watcher saves the old text in beforeTextChanged and checks
 * the inserted part in onTextChanged. The ignoreChange flag links the two callbacks so the
 * revert's own callbacks are skipped. The context is kept only for the toast.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.zalvilix.app.util.ToastUtil;

import java.util.regex.Pattern;


public class ContainsEmojiEditText extends AppCompatEditText {

    private String previousText;
    private boolean ignoreChange;
    /**
     * Stored by every constructor so the watcher can show the toast.
     */
    private Context context;

    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        initTextWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTextWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initTextWatcher();
    }

    /**
     * ignoreChange is set before setText, so the nested beforeTextChanged keeps previousText and
     * the nested onTextChanged only clears the flag. After the text is restored, the cursor moves
     * to the end. Changes of a single character are never checked.
     */
    private void initTextWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(!ignoreChange) {
                    previousText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ignoreChange) {
                    ignoreChange = false;
                } else if (count >= 2) {
                    // The inserted text is taken from the change start reported by the callback;
                    // the bounds check keeps subSequence in range. Single characters are never
                    // checked.
                    if(start >= 0 && start + count <= s.length()) {
                        CharSequence input = s.subSequence(start, start + count);
                        // Revert input that contains emoji and notify the user
                        if (containsEmoji(input.toString())) {
                            ignoreChange = true;
                            ToastUtil.showToast(ContainsEmojiEditText.this.context, "不支持输入表情符号");
                            setText(previousText);
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Same pattern as ClearEditText.containsEmoji: true on a match anywhere in source, false for
     * an empty string.
     */
    public static boolean containsEmoji(String source) {
        String unicodePattern = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
        return Pattern.compile(unicodePattern).matcher(source).find();
    }
}
