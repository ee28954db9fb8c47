package com.zalvilix.app.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalvilix.app.entity.CategoryItemBean;

import java.util.List;

/**
 * Shows the chosen categories as labels in rows that wrap at the right edge (AutoLinefeedLayout).
 * Tapping a label asks the listener to remove the category at that label's index.
 */
public class WrapLayout extends AutoLinefeedLayout {

    private WrapLayoutListener listener;
    private final int space;

    public interface WrapLayoutListener {
        void onLabelRemoved(int position);
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnWrapLayoutListener(WrapLayoutListener listener) {
        this.listener = listener;
    }

    public void setLables(List<CategoryItemBean> items) {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(items.get(i).getCategoryName() + " ×");
            label.setTextColor(0xff333333);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xffeeeeee);
            background.setCornerRadius(space);
            // AutoLinefeedLayout sets its children edge to edge; the inset keeps labels space apart.
            label.setBackgroundDrawable(new InsetDrawable(background, space / 2));
            label.setPadding(space * 3 / 2, space, space * 3 / 2, space);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLabelRemoved(position);
                    }
                }
            });
            addView(label);
        }
    }
}
