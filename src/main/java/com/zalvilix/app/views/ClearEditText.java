/*
 * An edit text with a clear icon shown as its right compound drawable. The icon appears while
 * there is text, switches to a pressed image while touched, and empties the field when a touch
 * ends over it. The class is its own text watcher, which also restores the previous text when a
 * change of several characters contains a match for containsEmoji. It is also its own focus
 * listener, which only logs. Subclasses can override initView and onClearClicked.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.zalvilix.app.R;
import com.zalvilix.app.util.log.Logger;

import java.util.regex.Pattern;


public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Bounds are always set before the icon is used, because setCompoundDrawables draws with the
     * drawable's bounds rather than its intrinsic size.
     */
    protected Drawable clearIcon;
    protected boolean clearIconShown = false;

    /**
     * Holds the text as it was before the latest change, to be restored when a change is rejected.
     */
    private String previousText;
    /**
     * Marks the next onTextChanged as coming from the revert, so that call is not checked and
     * previousText is not overwritten.
     */
    private boolean ignoreChange;
    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    /**
     * Reuses a right drawable set in XML; otherwise it loads icon_close_normal. The icon starts
     * hidden. Because the view registers itself as focus listener, a later outside call to
     * setOnFocusChangeListener replaces the logging.
     */
    protected void initView() {
        clearIcon = getCompoundDrawables()[2];
        if(clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.icon_close_normal);
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * The hit area is the horizontal strip from width - paddingRight - iconWidth to width -
     * paddingRight, at any y. A down inside shows the pressed image, and a move outside restores
     * the normal one. An up or cancel inside restores the normal image and clears the text, which
     * then hides the icon through onTextChanged. If a right drawable is present while the icon is
     * not marked as shown, a down or up inside calls onClearClicked instead. The event always
     * reaches the superclass, so normal editing keeps working.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(getCompoundDrawables()[2] != null) {

            if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    if(clearIconShown) {
                        clearIcon = getResources().getDrawable(R.drawable.icon_close_normal);
                        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
                        setClearIconVisible(true);
                        this.setText("");
                    } else {
                        onClearClicked();
                    }
                }
            } else if(event.getAction() == MotionEvent.ACTION_DOWN) {

                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if(touchable) {
                    if(clearIconShown) {
                        clearIcon = getResources().getDrawable(R.drawable.icon_close_press);
                        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
                        setClearIconVisible(true);
                    } else {
                        onClearClicked();
                    }
                }
            } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if(!touchable) {
                    if(clearIconShown) {
                        clearIcon = getResources().getDrawable(R.drawable.icon_close_normal);
                        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
                        setClearIconVisible(true);
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Empty by default; subclasses override it to react to a touch on the right drawable while no
     * clear icon is shown.
     */
    protected void onClearClicked() {}

    /**
     * Only changes that insert two or more characters are checked. A matching change is replaced
     * by previousText, with ignoreChange set first, so the nested callbacks from setText keep
     * previousText and clear the flag. The cursor then moves to the end. Icon visibility follows
     * the text length after every change, the revert included.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (ignoreChange) {
            ignoreChange = false;
        } else if (count >= 2) {
            // The inserted text starts at start;
            // the bounds check keeps subSequence in range.
            if(start >= 0 && start + count <= s.length()) {
                CharSequence input = s.subSequence(start, start + count);
                // Revert input that contains emoji
                if (containsEmoji(input.toString())) {
                    ignoreChange = true;
                    setText(previousText);
                    CharSequence text = getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        }

        setClearIconVisible(length() > 0);
    }

    /**
     * Skipped during a revert, so the saved text stays the one being restored.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(!ignoreChange) {
            previousText = s.toString();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Logger.debugTag("---------------------------hasFocus:" + hasFocus);
    }

    /**
     * Keeps the left, top and bottom drawables and replaces only the right one.
     */
    protected void setClearIconVisible(boolean visible) {
        clearIconShown = visible;
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setShakeAnimation(){
        this.setAnimation(createShakeAnimation(5));
    }
    /**
     * Moves the view 10 pixels to the right and back, count times over 1000 ms; setShakeAnimation
     * uses 5 cycles.
     */
    public static Animation createShakeAnimation(int count){
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(count));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * Returns true if any part of source matches one of the three character ranges, and false for
     * an empty string. The pattern is compiled again on each call.
     */
    public static boolean containsEmoji(String source) {
        String unicodePattern = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
        return Pattern.compile(unicodePattern).matcher(source).find();
    }

}
