/*
 * Keeps the list, the index shown in the middle and a pixel offset for a drag in progress; onDraw
 * places rows from these alone. Touch moves the offset and steps the index by whole rows whenever
 * the offset passes half a row, and on release either keeps the dragged index or, for a short
 * touch, jumps by the rows between finger and centre. A change of index during one touch is
 * reported once, when it ends.
 */
package com.zalvilix.app.views.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: a column of items with the selected one in the middle, between two lines.
 * Dragging moves the items by whole rows and a tap on a row above or below moves that row to the
 * middle; either way the listener is told the new index when the finger is lifted.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 7;

    private List<String> items = new ArrayList<String>();
    private int defaultPosition;
    private int selectedPosition;
    private OnItemSelectedListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float itemHeight;
    /**
     * Distance the finger has moved the items down since the last whole-row step.
     */
    private float offset;
    private float downY, lastY;
    private int downPosition;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xffafafaf);
        centerPaint.setTextSize(textSize);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xff313131);
        linePaint.setColor(0xffdddddd);
        // Rows are 2.5 times the 16sp text size, and onMeasure asks for seven rows of height by
        // default.
        itemHeight = textSize * 2.5f;
    }

    /**
     * Position selected by the next setItems.
     */
    public void setAwv_default_position(int position) {
        defaultPosition = position;
    }

    public void setItems(List<String> items) {
        this.items = items;
        setCurrentPosition(defaultPosition);
    }

    public void setCurrentPosition(int position) {
        // Clamped into the list; an empty list gives min(position, -1) and then max(0, -1) = 0,
        // and onDraw then draws no text.
        selectedPosition = Math.max(0, Math.min(position, items.size() - 1));
        offset = 0;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        // Half the sum of ascent and descent; subtracting it moves the baseline so the text sits
        // centred on each row's middle.
        float baseline = (textPaint.descent() + textPaint.ascent()) / 2;
        // Runs from -4 to 4, one row past the seven visible each way, so a row sliding in at an
        // edge is drawn while the offset shifts.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = selectedPosition + i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            // Row i sits i rows below the centre, moved by the drag offset; only row 0 uses the
            // dark centre paint.
            canvas.drawText(items.get(index), x, centerY + i * itemHeight + offset - baseline,
                    i == 0 ? centerPaint : textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                downPosition = selectedPosition;
                // Stops scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Example with 40 px rows: a move of 25 px down gives offset 25 > 20, so the index
                // goes up one and offset becomes -15, keeping the text under the finger.
                while (offset > itemHeight / 2 && selectedPosition > 0) {
                    selectedPosition--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && selectedPosition < items.size() - 1) {
                    selectedPosition++;
                    offset += itemHeight;
                }
                // At the first or last item the loops stop stepping, and the clamp keeps the list
                // from being pulled more than half a row past its end.
                offset = Math.max(-itemHeight / 2, Math.min(offset, itemHeight / 2));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Movement under a quarter row counts as a tap, measured from the down point, so a
                // drag that returns near its start also counts.
                if (Math.abs(event.getY() - downY) < itemHeight / 4) {
                    // A tap: the row under the finger comes to the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    // Example: 280 px tall with 40 px rows, lifting at y 230 gives round(90 / 40)
                    // = 2, so the item two rows below moves to the middle, clamped to the list.
                    selectedPosition = Math.max(0, Math.min(selectedPosition + rows, items.size() - 1));
                }
                // Whatever the drag left over is dropped, so the rows snap onto the middle row.
                offset = 0;
                invalidate();
                // Compared with the index at touch down, so a drag that returns to its starting
                // item reports nothing.
                if (selectedPosition != downPosition && listener != null) {
                    listener.onItemSelected(selectedPosition);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
