package com.zalvilix.app.views;

import android.content.Context;

import java.util.List;

/**
 * Bottom dialog for picking one education level from the given list. Confirming hands the item
 * and its index to the listener; the dialog reopens at the last confirmed item.
 */
public class DegreePickerDialog extends LoopPickerDialog {

    private int confirmedPosition;
    private DatePickerListener listener;

    public interface DatePickerListener {
        void onDegreeSelected(String degree, int position);
    }

    public DegreePickerDialog(Context context) {
        super(context);
    }

    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    public void show(List<String> items) {
        show(items, confirmedPosition < items.size() ? confirmedPosition : 0);
    }

    @Override
    protected void onConfirm(String degree, int position) {
        if (listener != null) {
            confirmedPosition = position;
            listener.onDegreeSelected(degree, position);
        }
    }
}
