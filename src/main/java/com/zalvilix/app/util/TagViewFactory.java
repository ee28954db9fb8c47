/*
 * Builds a label TextView with 10sp text, a 1dp border and 2dp rounded corners drawn by a
 * GradientDrawable, and 6dp of side and 2dp of top and bottom padding.
 */
package com.zalvilix.app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small rounded label, 4dp apart from the next ("#rrggbb" colours for its border, background and text).
 */
public class TagViewFactory {

    /**
     * All three colours go through Color.parseColor, which throws IllegalArgumentException for a
     * string it cannot parse, so each must be a valid colour such as "#ff6600".
     */
    public static View createTagView(Context context, String borderColor, String bgColor, String textColor, String text) {
        TextView tag = new TextView(context);
        tag.setText(text);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tag.setTextColor(Color.parseColor(textColor));
        int padH = DensityUtils.dp2px(context, 6);
        int padV = DensityUtils.dp2px(context, 2);
        tag.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor(bgColor));
        background.setStroke(DensityUtils.dp2px(context, 1), Color.parseColor(borderColor));
        background.setCornerRadius(DensityUtils.dp2px(context, 2));
        tag.setBackground(background);
        // LinearLayout parameters take effect only when the tag is added to a LinearLayout; the
        // 4dp right margin spaces it from the next tag.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtils.dp2px(context, 4);
        tag.setLayoutParams(params);
        return tag;
    }
}
