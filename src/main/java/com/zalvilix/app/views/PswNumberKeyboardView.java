/*
 * Numeric keypad built on KeyboardView from R.xml.keyboard_number, acting as its own action
 * listener and forwarding digits and deletes to a KeyboardListener. Styled attributes supply an
 * icon, a special-key color and an optional icon size. onDraw lets the default drawing run, then
 * paints over keys whose first code is -10 or -5. The -5 key also gets the icon, whose bounds are
 * computed once and cached.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.zalvilix.app.R;
import com.zalvilix.app.attrs.StyleableAttrs;

import java.util.Arrays;
import java.util.List;

public class PswNumberKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {
    private final List<Character> digits = Arrays.asList('0', '1', '2', '3', '4', '5', '6', '7', '8', '9');
    private Drawable iconDrawable;
    /**
     * Computed on the first draw of the icon key and reused on every later draw.
     */
    private Rect iconBounds;
    private int specialKeyColor;
    /**
     * Used in drawKeyIcon as the target icon size; -1 when the attribute is absent.
     */
    private int keyWidth;
    private int keyHeight;
    private KeyboardListener keyListener;

    /**
     * Both constructors go through initAttributes, so every instance gets the keyboard, listener
     * and attributes.
     */
    public PswNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public PswNumberKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Indices 0 to 3 below are positions in the StyleableAttrs.PswNumberKeyboardView array, so
        // they must follow that array's order.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.PswNumberKeyboardView, defStyleAttr, 0);

        iconDrawable = a.getDrawable(0);
        // Defaults to 0, a fully transparent color, when the attribute is unset.
        specialKeyColor = a.getColor(3, 0);
        keyWidth = a.getDimensionPixelOffset(1, -1);
        keyHeight = a.getDimensionPixelOffset(2, -1);

        // The TypedArray must not be read after recycle, so every value is copied into fields
        // first.
        a.recycle();

        setKeyboard(new Keyboard(context, R.xml.keyboard_number));
        setEnabled(true);
        // Turns off the key preview popup shown over pressed keys.
        setPreviewEnabled(false);
        // Registers this view so that onKey receives key presses.
        setOnKeyboardActionListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Super draws the standard keys first; the fills below then cover those keys' default
        // look, labels included.
        super.onDraw(canvas);
        List<Keyboard.Key> keys = getKeyboard().getKeys();

        for (Keyboard.Key key : keys) {
            // Only the first code of each key is checked.
            if (key.codes[0] == -10) {
                drawKeyBackground(key, canvas, specialKeyColor);
            } else if (key.codes[0] == -5) {
                drawKeyBackground(key, canvas, specialKeyColor);
                drawKeyIcon(key, canvas);
            }
        }
    }

    private void drawKeyBackground(Keyboard.Key keyToDrawSpecialBackground, Canvas canvas, int backgroundColor) {
        ColorDrawable color = new ColorDrawable(backgroundColor);

        color.setBounds(keyToDrawSpecialBackground.x, keyToDrawSpecialBackground.y, keyToDrawSpecialBackground.x + keyToDrawSpecialBackground.width, keyToDrawSpecialBackground.y + keyToDrawSpecialBackground.height);
        color.draw(canvas);
    }

    private void drawKeyIcon(Keyboard.Key key, Canvas canvas) {
        if (iconDrawable != null) {
            // Bounds are computed only when none are cached or the cached ones are empty, using
            // the -5 key being drawn.
            if (iconBounds == null || iconBounds.isEmpty()) {
                // Calculate bounds for icon
                int newIconWidth, newIconHeight;
                int iconWidth = iconDrawable.getIntrinsicWidth();
                int iconHeight = iconDrawable.getIntrinsicHeight();

                // Both sizes set means an exact size; one set means the other is derived from the
                // icon's aspect ratio; none set means intrinsic size. For example, an intrinsic
                // 40x30 icon with keyWidth 60 and keyHeight -1 becomes 60x45.
                if (keyWidth > 0 && keyHeight > 0) {
                    newIconWidth = keyWidth;
                    newIconHeight = keyHeight;
                } else if (keyWidth > 0 && keyHeight <= 0) {
                    newIconWidth = keyWidth;
                    newIconHeight = (newIconWidth * iconHeight) / iconWidth;
                } else if (keyWidth <= 0 && keyHeight > 0) {
                    newIconHeight = keyHeight;
                    newIconWidth = (newIconHeight * iconWidth) / iconHeight;
                } else {
                    newIconWidth = iconWidth;
                    newIconHeight = iconHeight;
                }

                // Clamps to the key, width first and then height, keeping the aspect ratio.
                // Continuing the example, a key 50 px wide gives 50x37.
                if (newIconWidth > key.width) {
                    newIconWidth = key.width;
                    newIconHeight = (newIconWidth * iconHeight) / iconWidth;
                }

                if (newIconHeight > key.height) {
                    newIconHeight = key.height;
                    newIconWidth = (newIconHeight * iconWidth) / iconHeight;
                }

                // Set bounds
                int left = key.x + (key.width - newIconWidth) / 2;
                int top = key.y + (key.height - newIconHeight) / 2;
                iconBounds = new Rect(left, top, left + newIconWidth, top + newIconHeight);
            }
            // Zero-size bounds are not drawn; they are recomputed on the next draw.
            if (iconBounds != null && !iconBounds.isEmpty()) {
                // Draw icon
                iconDrawable.setBounds(iconBounds.left, iconBounds.top, iconBounds.right, iconBounds.bottom);
                iconDrawable.draw(canvas);
            }
        }
    }

    @Override
    public void onPress(int i) {
    }

    @Override
    public void onRelease(int i) {
    }

    @Override
    public void onKey(int primaryCode, int[] ints) {
        // Handle deleting of digit
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (keyListener != null) {
                keyListener.onDeleteClicked();
            }
        }
        // Handle input of digit
        else if (primaryCode != -10) {
            if (keyListener != null) {
                keyListener.onDigitInput(Character.toString((char) primaryCode));
            }
        }
    }

    @Override
    public void onText(CharSequence charSequence) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    /**
     * Replaces any earlier listener. It may be null, since onKey checks before each call.
     */
    public void setIOnKeyboardListener(KeyboardListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * onDigitInput gets a one-character string; onDeleteClicked fires for the -5 key.
     */
    public interface KeyboardListener {
        void onDigitInput(String digit);

        void onDeleteClicked();
    }
}
