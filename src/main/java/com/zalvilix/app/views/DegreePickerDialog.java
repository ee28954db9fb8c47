package com.zalvilix.app.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.views.loopview.LoopView;
import com.zalvilix.app.views.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog for picking one education level from the given list. Confirming hands the item
 * and its index to the listener; the dialog reopens at the last confirmed item.
 */
public class DegreePickerDialog extends AlertDialog implements View.OnClickListener {

    private TextView cancelButton;
    private TextView confirmButton;
    private LoopView degreeLoop;
    private List<String> items = new ArrayList<String>();
    private int position;
    private int confirmedPosition;
    private DatePickerListener listener;

    public interface DatePickerListener {
        void onDegreeSelected(String degree, int position);
    }

    public DegreePickerDialog(Context context) {
        super(context, R.style.DialogSlideAnim);
    }

    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_sure);
        degreeLoop = (LoopView) findViewById(R.id.date_picker_loop);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        degreeLoop.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                position = index;
            }
        });
    }

    public void show(List<String> items) {
        show();
        this.items = items;
        position = confirmedPosition < items.size() ? confirmedPosition : 0;
        degreeLoop.setAwv_default_position(position);
        degreeLoop.setItems(items);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_sure && listener != null && position < items.size()) {
            confirmedPosition = position;
            listener.onDegreeSelected(items.get(position), position);
        }
    }
}
