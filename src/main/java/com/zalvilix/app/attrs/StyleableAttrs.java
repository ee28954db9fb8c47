package com.zalvilix.app.attrs;

import com.zalvilix.app.R;

/**
 * Attribute arrays for obtainStyledAttributes, one per custom view. Each view reads its
 * TypedArray by index, so an attribute's place in its array is the index the view reads it at.
 * The attributes are declared in res/values/attrs.xml.
 */
public class StyleableAttrs {

    public static final int[] MyTxtEditHorView = {
            R.attr.leftTxt, R.attr.leftTxtColor, R.attr.leftTxtSize, R.attr.leftMinEms,
            R.attr.leftPadding, R.attr.editHint, R.attr.editTxt, R.attr.editHintColor,
            R.attr.editTxtSize, R.attr.editTxtColor, R.attr.rightTxtColor, R.attr.rightTxtSize,
            R.attr.rightHint, R.attr.rightHintColor, R.attr.rightTxt, R.attr.editVisible,
            R.attr.rightVisible, R.attr.rightArrow, R.attr.rightPadding, R.attr.editMaxLength,
            R.attr.editInputType, R.attr.editDigits
    };

    /**
     * MyMsgRemindView reads no value at indices 0, 1, 2, 4 and 5; they hold 0, which matches no
     * attribute.
     */
    public static final int[] MyMsgRemindView = {
            0, 0, 0, R.attr.msgPaddingHorizontal, 0, 0, R.attr.msgBackground, R.attr.msgTxt,
            R.attr.msgVisible, R.attr.msgTxtColor, R.attr.msgTxtSize, R.attr.msgMarginLeft,
            R.attr.msgMarginTop, R.attr.msgIcon, R.attr.msgIconPaddingTop, R.attr.msgIconMarginTop,
            R.attr.msgCentered
    };

    public static final int[] PswNumberKeyboardView = {
            R.attr.pswKeyIcon, R.attr.pswKeyWidth, R.attr.pswKeyHeight, R.attr.pswKeySpecialColor
    };
}
