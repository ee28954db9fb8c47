/*
 * Draws its text shifted down so that the baseline lands 5 pixels above the bottom edge.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class BaselineTextView extends AppCompatTextView {

    public BaselineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline y plus this offset equals getHeight() - 5.
        canvas.translate(0, getHeight() - getBaseline() - 5);
        super.onDraw(canvas);
    }

}
