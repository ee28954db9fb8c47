/*
 * Password field whose content is masked by default and can be revealed by tapping a drawable at
 * its end. The three-argument constructor runs initDrawables, which picks the toggle icon, hides
 * it, registers the view as its own focus and text listener and applies password masking. After
 * that, onTextChanged shows the icon only while there is text, and onTouchEvent swaps both the
 * icon and the transformation method when a tap lands on it. The single-argument constructor skips
 * all of this setup and the input filter.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.zalvilix.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class to show a password field with hidden content. The content visibility
 * can be toggled with a drawable.
 */
public class PswEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Drawable placed in the end (right) compound slot. It is replaced on each toggle, and
     * setIsShowIconVisible reads it to decide what to show.
     */
    protected Drawable toggleIcon;

    public PswEditText(final Context context) {
        super(context);
    }

    public PswEditText(final Context context, final AttributeSet attrs) {
        // Passes the platform editTextStyle so the field keeps normal EditText styling and still
        // reaches the setup in the three-argument constructor.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PswEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Runs after super so that compound drawables declared in XML are already set and can be
        // read.
        initDrawables();

        // 屏蔽特殊符号
        InputFilter filter = new InputFilter() {
            // Matches any character outside letters, digits, the symbols . - _ ! and the CJK
            // unified ideograph range.
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9.\\-_!,\\u4E00-\\u9FA5_]");

            // Rejects the whole inserted chunk if any character in source matches, by returning an
            // empty string; returning null keeps the input as typed. For example, pasting "ab#c"
            // inserts nothing, while typing "ab" goes through.
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                if (matcher.find())
                    return "";
                else
                    return null;
            }
        };

        // setFilters replaces the whole filter array, so any filters set from XML are dropped.
        setFilters(new InputFilter[]{filter});
    }

    /**
     * Sets the necessary drawables for the view.
     */
    protected void initDrawables() {
        // Index 2 of getCompoundDrawables is the right drawable (order: left, top, right, bottom).
        // An icon given in XML is used first, otherwise the hide icon.
        toggleIcon = getCompoundDrawables()[2];

        if (toggleIcon == null) {
            toggleIcon = getResources().getDrawable(R.drawable.icon_hide_psw);
        }

        // setCompoundDrawables draws with each drawable's own bounds, so the bounds must be set
        // before the icon is placed.
        toggleIcon.setBounds(0, 0, toggleIcon.getIntrinsicWidth(), toggleIcon.getIntrinsicHeight());

        // Starts with no icon because the field starts empty; onTextChanged brings it back once
        // text is typed.
        setIsShowIconVisible(false);
        this.setOnFocusChangeListener(this);
        this.addTextChangedListener(this);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Tap handling only applies while the icon is displayed, that is, while the field has
        // text.
        if (getCompoundDrawables()[2] != null) {

            // A tap counts only on ACTION_UP with x strictly inside the icon strip just left of
            // the right padding. For example, width 600, paddingRight 20 and icon width 48 give
            // the range 532 to 580.
            final boolean tappedX = event.getAction() == MotionEvent.ACTION_UP
                    && event.getX() > getWidth() - getPaddingRight() - toggleIcon.getIntrinsicWidth()
                    && event.getX() < getWidth() - getPaddingRight();

            if (tappedX) {
                // Content is masked at the moment, so reveal it: switch to the show icon and to
                // HideReturnsTransformationMethod, which displays the plain text.
                if (getTransformationMethod() instanceof PasswordTransformationMethod) {
                    toggleIcon = getCompoundDrawables()[2];
                    toggleIcon = getResources().getDrawable(R.drawable.icon_show_psw);
                    toggleIcon.setBounds(0, 0, toggleIcon.getIntrinsicWidth(), toggleIcon.getIntrinsicHeight());
                    setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], toggleIcon, getCompoundDrawables()[3]);
                    setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // Content is visible, so mask it again with the hide icon, then call the
                    // onPasswordHidden hook.
                    toggleIcon = getResources().getDrawable(R.drawable.icon_hide_psw);
                    toggleIcon.setBounds(0, 0, toggleIcon.getIntrinsicWidth(), toggleIcon.getIntrinsicHeight());
                    setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], toggleIcon, getCompoundDrawables()[3]);
                    setTransformationMethod(PasswordTransformationMethod.getInstance());
                    onPasswordHidden();
                }
            }

        }

        // Always hands the event to super, so cursor placement and focus still work, including on
        // a toggling tap.
        return super.onTouchEvent(event);
    }

    /**
     * Empty hook for subclasses. It is called right after a tap masks the content again.
     */
    protected void onPasswordHidden() {
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
    }

    /**
     * When there are no input, it removes the drawable.<br>
     * When there are drawable, it is set the drawable at end of this text view.
     */
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Puts back whichever icon toggleIcon currently holds, so the show or hide state of the
        // icon survives clearing and retyping.
        setIsShowIconVisible(s.length() > 0);
    }

    /**
     * Not relevant at this time.
     */
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    /**
     * Not relevant at this time.
     */
    @Override
    public void afterTextChanged(final Editable s) {
    }

    /**
     * Set the toggle icon visible or not.
     *
     * @param isVisible Set this parameter to true to show the icon
     */

    protected void setIsShowIconVisible(final boolean isVisible) {
        // Passing null removes the end drawable; the other three slots are kept as they are.
        final Drawable dR = isVisible ? toggleIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], dR, getCompoundDrawables()[3]);
    }

    /**
     * 设置抖动动画
     */
    public void setShakeAnimation() {
        // Attaches a shake of 5 cycles per second to this view.
        this.setAnimation(createShakeAnimation(5));
    }

    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     * @return 晃动动画
     */
    public static Animation createShakeAnimation(int counts) {
        // Moves from 0 to 10 px on x. CycleInterpolator(counts) swings the offset between -10 and
        // +10 px counts times over the 1000 ms duration, so counts is cycles per second.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
