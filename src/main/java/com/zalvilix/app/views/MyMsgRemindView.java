/*
 * Builds an icon with a small text badge beside it, using XML attributes read in the two-argument
 * constructor. The icon is added first with a fixed id, so the badge can be laid out to its right.
 * After that, setMsg shows or hides the badge and changes its text, while setTvBg and setTimgsrc
 * swap the badge background and the icon image. The badge holds at most two characters.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.attrs.StyleableAttrs;

/**
 * 消息提醒：包含图标，如果有消息则显示消息
 */
public class MyMsgRemindView extends RelativeLayout {

    private ImageView iconView;
    private TextView textView;
    private RelativeLayout.LayoutParams iconParams;
    private RelativeLayout.LayoutParams textParams;
    private int iconRes;
    private String text;
    private int textBackground;
    private int textColor;
    private float textSize = 2.1312965E9F;
    private int textMarginLeft;
    private int iconPaddingTop;
    private int textPaddingHorizontal;
    private int iconMarginTop;
    private int textMarginTop;
    private Boolean textVisible = false;
    private Boolean centered = true;


    /**
     * Creates no child views, so setMsg, setTvBg and setTimgsrc rely on the views that only the
     * two-argument constructor builds.
     */
    public MyMsgRemindView(Context context) {
        super(context);
    }

    public MyMsgRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute values are read by index from StyleableAttrs.MyMsgRemindView, and each default
        // applies when the XML leaves that attribute out. For example, the text colour falls back
        // to R.color.white and centered falls back to true.
        TypedArray mArray = context.obtainStyledAttributes(attrs, StyleableAttrs.MyMsgRemindView);
        textBackground = mArray.getResourceId(6, 0);
        textColor = mArray.getColor(9, getResources().getColor(R.color.white));
        textSize = mArray.getDimension(10, 0);
        text = mArray.getString(7);
        textMarginLeft = (int) mArray.getDimension(11, 0);
        iconRes = mArray.getResourceId(13, 0);
        iconPaddingTop = (int) mArray.getDimension(14, 0);
        textPaddingHorizontal = (int) mArray.getDimension(3, 0);

        iconMarginTop = (int) mArray.getDimension(15, 0);
        textMarginTop = (int) mArray.getDimension(12, 0);
        textVisible = mArray.getBoolean(8, false);
        centered = mArray.getBoolean(16, true);


        iconView = new ImageView(context);
        // The fixed id lets textParams anchor the badge with RIGHT_OF, so it has to be set before
        // textParams reads getId below.
        iconView.setId(android.R.id.icon1);
        iconView.setImageResource(iconRes);
        iconView.setPadding(0, iconPaddingTop, 0, 0);
        iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconParams.setMargins(0, iconMarginTop, 0, 0);
        // By default the icon is centered in this layout. With centered false it sits at the
        // top-left, moved down only by iconMarginTop.
        if (centered == true) {
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        addView(iconView, iconParams);

        textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(textColor);
        // The size is applied as raw pixels because getDimension has already converted the XML
        // value to pixels.
        textView.setTextSize((int) TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setBackgroundResource(textBackground);
        textView.setGravity(Gravity.CENTER);
        // TextView applies its filters inside setText as well, so both the XML text and setMsg are
        // cut to two characters: a message of "128" displays as "12".
        textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        textView.setSingleLine(true);
        textView.setPadding(textPaddingHorizontal, 0, textPaddingHorizontal, 0);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        textParams.setMargins(textMarginLeft, textMarginTop, 0, 0);
        addView(textView, textParams);

        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not change size
        // when the badge appears later.
        if (textVisible) {
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(INVISIBLE);
        }
        // Returns the TypedArray for reuse, so no attribute may be read from mArray after this.
        mArray.recycle();
    }

    public MyMsgRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMsg(String message) {

        // Null, empty or exactly "0" hides the badge and leaves the old text in place. Values such
        // as "00" or " 0" are still shown.
        if (TextUtils.isEmpty(message) || TextUtils.equals(message, "0")) {
            textView.setVisibility(INVISIBLE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(message);
        }
    }


    public void setTvBg(int tvBg) {
        textView.setBackgroundResource(tvBg);
    }

    public void setTimgsrc(int imgsrc) {
        iconView.setImageResource(imgsrc);
    }
}
