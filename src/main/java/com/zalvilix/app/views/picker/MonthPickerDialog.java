/*
 * Shows a bottom-anchored year and month picker and reports the chosen numbers to a MonthCallback.
 * In the current year the month wheel offers no months after the current one. showWithValue is the
 * entry point: show runs onCreate, which binds the wheels and loads the year and month suffix
 * strings. setInitial then parses the starting value, builds the label lists and places both
 * wheels. The year and month fields hold the selection; applyPart updates them from a label, and
 * for a year label it posts a message so the handler rebuilds the month wheel for that year.
 */
package com.zalvilix.app.views.picker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.DateUtils;
import com.zalvilix.app.views.loopview.LoopView;
import com.zalvilix.app.views.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class MonthPickerDialog extends AlertDialog implements
        android.view.View.OnClickListener {

    TextView cancelButton;
    TextView confirmButton;
    LoopView yearLoop;
    LoopView monthLoop;

    private ArrayList<String> yearItems;
    private ArrayList<String> monthItems;
    private Context context;

    /**
     * The selected year and month. Month 0 means the whole year, or that no month was given.
     */
    private int year;
    private int month;
    /**
     * Today's year and month, read in setInitial and used to cap the month wheel.
     */
    private int currentYear;
    private int currentMonth;
    private MonthCallback callback;
    private boolean withAllOption;
    /**
     * Label suffixes, empty until onCreate loads them from resources. Labels are built and parsed
     * with them, so setInitial must run after show.
     */
    private String yearSuffix = "";
    private String monthSuffix = "";

    public MonthPickerDialog(Context context, MonthCallback callback, boolean hasAllOption, boolean isExpected) {

        super(context, R.style.DialogSlideAnim);

        this.context = context;
        this.callback = callback;
        this.withAllOption = hasAllOption;

        yearItems = new ArrayList<String>();
        monthItems = new ArrayList<String>();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏对话框标题
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.dimAmount = 0.2f;

        lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow
                .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialogWindow.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.ui_time_choose_month);
        confirmButton = (TextView) findViewById(R.id.tv_sure);

        cancelButton = (TextView) findViewById(R.id.tv_cancel);


        yearLoop = (LoopView) findViewById(R.id.year);
        monthLoop = (LoopView) findViewById(R.id.month);

        yearSuffix = context.getString(R.string.year);
        monthSuffix = context.getString(R.string.month);

    }

    /**
     * Splits today's formatted month and the optional input on the first hyphen into year and
     * month. An input with a year part but no month part gives month 0, and an empty input falls
     * back to today.
     */
    private void setInitial(String dateString) {
        Pattern p = Pattern.compile("\\-");

        String[] aa = p.split(DateUtils.formatMonth(System.currentTimeMillis()), 2);

        currentYear = Integer.parseInt(aa[0]);
        currentMonth = Integer.parseInt(aa[1]);

        if (TextUtils.isEmpty(dateString)) {
            year = currentYear;
            month = currentMonth;
        } else {
            String[] bb = p.split(dateString, 2);
            year = Integer.parseInt(bb[0]);
            if (bb.length > 1) {
                month = Integer.parseInt(bb[1]);
            } else {
                month = 0;
            }
        }

        // The full twelve-month label list. The month listener reads labels from it even when the
        // wheel shows a shorter list; this works because the shorter list is always a prefix of
        // it.
        monthItems = buildMonths(1, 12);

        // Years run from 1972 through the current year, so a year's wheel index is year - 1972.
        yearItems = buildYears(1972, currentYear, "%d" + yearSuffix);

        // The year goes first because its branch only queues a message. The handler runs after
        // this method returns, so it sees the month set by the second call.
        applyPart(year + yearSuffix);// 年
        applyPart(month + monthSuffix);// 月

        yearLoop.setAwv_default_position(year - 1972);
        yearLoop.setItems(yearItems);

    }

    /**
     * Builds labels 1 to endMonth - beginMonth + 1, each followed by the suffix. With 1 and 12,
     * length is 13 and i runs 1 to 12. With the all option the whole-year label takes index 0, so
     * a month's index equals its number; without it the index is month - 1.
     */
    private ArrayList<String> buildMonths(int beginMonth, int endMonth) {

        int length = (endMonth - beginMonth + 2);

        ArrayList<String> months = null;

        if (withAllOption) {
            months = new ArrayList<String>();
            months.add(0, context.getString(R.string.all_year));
            for (int i = 1; i < length; i++) {
                months.add(i, i + monthSuffix);
            }

        } else {
            months = new ArrayList<String>();
            for (int i = 1; i < length; i++) {
                months.add(i - 1, i + monthSuffix);
            }
        }

        return months;
    }

    /**
     * Sets the year or month from a wheel label. The whole-year label gives month 0, and a label
     * ending in the year suffix is parsed as the year and triggers a month-wheel rebuild. One
     * ending in the month suffix is parsed as the month, and anything else gives month 0.
     */
    private void applyPart(String selectdString) {
        if (selectdString.equals(context.getString(R.string.all_year))) {
            month = 0;
        } else if (selectdString.endsWith(yearSuffix)) {
            Pattern p = Pattern.compile("\\" + yearSuffix);
            year = Integer.parseInt(p.split(selectdString)[0]);
            // 选中的年份不是本年时，月份列表更新为12个月。否则会选中一个本年还没进行到的月份。
            if (currentYear == year) {
                Message.obtain(handler, 0, currentMonth, 0).sendToTarget();

            } else {
                Message.obtain(handler, 0, 12, 0).sendToTarget();
            }
        } else if (selectdString.endsWith(monthSuffix)) {
            Pattern p2 = Pattern.compile("\\" + monthSuffix);
            month = Integer.parseInt(p2.split(selectdString)[0]);
        } else {
            month = 0;
        }
    }

    /**
     * Rebuilds the month wheel for the selected year on the looper of the thread that created the
     * dialog. In the current year the list is cut at the current month and a later selected month
     * is clamped to it, so current month 5 with month 8 gives month 5. Other years get all twelve
     * months.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (withAllOption) {
                        if (currentYear == year) {

                            int monthTemp = month;
                            if (month > currentMonth) {
                                month = currentMonth;
                                monthTemp = currentMonth;
                            }
                            // The index equals the month here because index 0 holds the whole-year
                            // entry.
                            monthLoop.setAwv_default_position(monthTemp);
                            monthLoop.setItems(buildMonths(1, currentMonth));

                            monthLoop.setCurrentPosition(monthTemp);
                        } else {
                            monthLoop.setAwv_default_position(month);
                            monthLoop.setItems(monthItems);

                            monthLoop.setCurrentPosition(month);
                        }
                    } else {
                        if (currentYear == year) {

                            int temp = month;

                            if (month > currentMonth) {
                                // Without the all option indexes sit one below the month, so
                                // clamping to month 5 selects index 4.
                                temp = currentMonth - 1;
                                month = currentMonth;
                            } else {
                                temp = month - 1;
                            }
                            monthLoop.setAwv_default_position(temp);
                            monthLoop.setItems(buildMonths(1, currentMonth));

                            monthLoop.setCurrentPosition(temp);

                        } else {
                            // For other years the month is kept as is, at index month - 1.
                            monthLoop.setAwv_default_position(month - 1);
                            monthLoop.setItems(monthItems);

                            monthLoop.setCurrentPosition(month - 1);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @SuppressLint("SimpleDateFormat")
    public void showWithValue(String dateString) {
        // show comes first so onCreate has bound the wheels and loaded the suffixes before
        // setInitial uses them.
        show();
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setInitial(dateString);
        yearLoop.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Reparsing the chosen year label also rebuilds the month wheel for that year.
                String selectedTime = yearItems.get(index);
                applyPart(selectedTime);
            }
        });

        monthLoop.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (withAllOption) {
                    // Index 0 is the whole-year entry, which sets month 0 directly instead of
                    // parsing a label.
                    if (index == 0) {
                        month = 0;
                    } else {
                        String selectedTime = monthItems.get(index);
                        applyPart(selectedTime);
                    }
                } else {
                    String selectedTime = monthItems.get(index);
                    applyPart(selectedTime);
                }
            }
        });
    }


    /**
     * Formats each year from begin to end inclusive with the given pattern, so begin 1972 and end
     * 1974 give three labels.
     */
    private ArrayList<String> buildYears(int begin, int end, String dateSuffix) {
        int length = (end - begin + 1);
        ArrayList<String> years = new ArrayList<String>();
        for (int i = 0; i < length; i++) {
            years.add(i, String.format(dateSuffix, begin + i));
        }
        return years;
    }


    @Override
    public void onClick(View v) {
        // The dialog closes on any click. Only confirm reports the year and month, with month 0
        // standing for the whole year.
        dismiss();
        switch (v.getId()) {

            case R.id.tv_sure:
                if (null != callback) {
                    callback.onSelected(year, month);
                }
                break;
            default:
                break;
        }

    }

    public interface MonthCallback {
        void onSelected(int mYear, int mMonth);
    }
}
