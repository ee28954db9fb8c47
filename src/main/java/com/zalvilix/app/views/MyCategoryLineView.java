/*
 * Builds a horizontal row in code from two text views: a fixed label and a value text that takes
 * the rest of the width. setText only replaces the value text.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.app.R;

/**
 * Form row for the company's categories: a label on the left and the chosen category names on the
 * right, wrapping onto more lines when they are long.
 */
public class MyCategoryLineView extends LinearLayout {

    private TextView valueText;

    public MyCategoryLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12dp to pixels for the current screen, used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        TextView labelText = new TextView(context);
        labelText.setText(R.string.my_category_line_view_label);
        labelText.setTextColor(getResources().getColor(R.color.color_333333));
        // Keeps the label at least four ems wide before the value starts.
        labelText.setMinEms(4);
        addView(labelText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        valueText = new TextView(context);
        valueText.setTextColor(getResources().getColor(R.color.color_666666));
        valueText.setGravity(Gravity.RIGHT);
        // Zero width with weight 1 gives the value all the width the label leaves, so long text
        // wraps inside it instead of squeezing the label.
        addView(valueText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setText(String text) {
        valueText.setText(text);
    }
}
