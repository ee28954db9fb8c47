/*
 * Shows a list of strings on a LoopView wheel in a dimmed, full-width dialog at the bottom of the
 * screen. Subclasses call show with the items and a start index, and the wheel's selection
 * listener keeps position current. Either button dismisses the dialog; the confirm button also
 * passes the chosen item and its index to onConfirm.
 */
package com.zalvilix.app.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalvilix.app.R;
import com.zalvilix.app.views.loopview.LoopView;
import com.zalvilix.app.views.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with one wheel of items (date_picker_dialog) and cancel and confirm buttons, the
 * common part of DatePickerDialog and DegreePickerDialog. Confirming hands the item in the middle
 * and its index to onConfirm.
 */
abstract class LoopPickerDialog extends AlertDialog implements View.OnClickListener {

    private LoopView loop;
    /**
     * Starts empty, so a click before any items are shown confirms nothing.
     */
    private List<String> items = new ArrayList<String>();
    /**
     * Index of the wheel's current item, set by show and then by the selection listener.
     */
    private int position;

    LoopPickerDialog(Context context) {
        super(context, R.style.DialogSlideAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before content is added, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.2f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.date_picker_dialog);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        loop = (LoopView) findViewById(R.id.date_picker_loop);
        loop.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                position = index;
            }
        });
    }

    /**
     * Opens the dialog with the item at position in the middle.
     */
    protected void show(List<String> items, int position) {
        // show() runs first because onCreate, where loop is found, is called on the first show;
        // the default position is set before the items.
        show();
        this.items = items;
        this.position = position;
        loop.setAwv_default_position(position);
        loop.setItems(items);
    }

    protected abstract void onConfirm(String item, int position);

    @Override
    public void onClick(View v) {
        dismiss();
        // The dialog closes for both buttons, and the bounds check keeps an index past the end of
        // the list from reaching onConfirm.
        if (v.getId() == R.id.tv_sure && position < items.size()) {
            onConfirm(items.get(position), position);
        }
    }
}
