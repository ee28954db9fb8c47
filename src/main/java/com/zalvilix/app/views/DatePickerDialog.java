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
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bottom dialog for picking a year, from 1972 to the current year. Confirming hands the year,
 * e.g. "2015", to the listener.
 */
public class DatePickerDialog extends AlertDialog implements View.OnClickListener {

    private static final int FIRST_YEAR = 1972;
    private TextView cancelButton;
    private TextView confirmButton;
    private LoopView yearLoop;
    private ArrayList<String> years = new ArrayList<String>();
    private int position;
    private DatePickerListener listener;

    public interface DatePickerListener {
        void onDateSelected(String date);
    }

    public DatePickerDialog(Context context) {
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
        yearLoop = (LoopView) findViewById(R.id.date_picker_loop);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        yearLoop.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                position = index;
            }
        });
    }

    /**
     * Opens at the year found in selected, or at the current year when it holds none.
     */
    public void show(String selected) {
        show();
        years.clear();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = FIRST_YEAR; year <= currentYear; year++) {
            years.add(String.valueOf(year));
        }
        position = years.size() - 1;
        Matcher matcher = Pattern.compile("\\d{4}").matcher(selected == null ? "" : selected);
        if (matcher.find() && years.contains(matcher.group())) {
            position = years.indexOf(matcher.group());
        }
        yearLoop.setAwv_default_position(position);
        yearLoop.setItems(years);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_sure && listener != null) {
            listener.onDateSelected(years.get(position));
        }
    }
}
