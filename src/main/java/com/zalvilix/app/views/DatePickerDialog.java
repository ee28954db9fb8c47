package com.zalvilix.app.views;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bottom dialog for picking a year, from 1972 to the current year. Confirming hands the year,
 * e.g. "2015", to the listener.
 */
public class DatePickerDialog extends LoopPickerDialog {

    private static final int FIRST_YEAR = 1972;
    private DatePickerListener listener;

    public interface DatePickerListener {
        void onDateSelected(String date);
    }

    public DatePickerDialog(Context context) {
        super(context);
    }

    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    /**
     * Opens at the year found in selected, or at the current year when it holds none.
     */
    public void show(String selected) {
        List<String> years = new ArrayList<String>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = FIRST_YEAR; year <= currentYear; year++) {
            years.add(String.valueOf(year));
        }
        Matcher matcher = Pattern.compile("\\d{4}").matcher(selected == null ? "" : selected);
        int position = years.indexOf(matcher.find() ? matcher.group() : null);
        show(years, position < 0 ? years.size() - 1 : position);
    }

    @Override
    protected void onConfirm(String year, int position) {
        if (listener != null) {
            listener.onDateSelected(year);
        }
    }
}
