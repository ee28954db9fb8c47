/*
 * Shows a bottom-anchored dialog with two linked wheels: salary ranges on the first, and the
 * chosen range's sub-ranges on the second. It reports the chosen pair of strings to a
 * SalaryCallback. populate calls show so that onCreate binds the views, then fills the first wheel
 * from each item's range text. It then fills the second wheel from the current range's child array
 * and attaches listeners. Turning the first wheel rebuilds the second and resets it to its first
 * entry; confirm reports both strings, and cancel only dismisses.
 */
package com.zalvilix.app.views.picker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.JobSalaryRangeBean;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.views.loopview.LoopView;
import com.zalvilix.app.views.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SalaryPickerDialog extends AlertDialog implements
        android.view.View.OnClickListener {

    TextView cancelButton;
    TextView confirmButton;
    LoopView bigLoop;
    LoopView normalLoop;
    private Context context;
    private List<String> bigItems;
    private List<String> normalItems;
    /**
     * Wheel indexes. bigPosition keeps its value between populate calls, so reopening the dialog
     * starts on the last range chosen.
     */
    private int bigPosition = 0;
    private int normalPosition = 0;
    private String bigSelected;
    private String normalSelected;
    /**
     * Key compared in refreshNormal. The callers shown pass this same field, so the check always
     * passes on those calls.
     */
    private String parentKey = "";
    private String fixedKey = "2";
    private SalaryCallback callback;

    public SalaryPickerDialog(Context context) {
        super(context, R.style.DialogSlideAnim);
        this.context = context;
        bigItems = new ArrayList<String>();
        normalItems = new ArrayList<String>();
    }

    public void setCallback(SalaryCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏对话框标题
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // A light dim, full width and bottom gravity turn the dialog into a bottom sheet;
        // FLAG_DIM_BEHIND makes the dim apply.
        lp.dimAmount = 0.2f;

        lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow
                .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialogWindow.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.ui_saraly_choose);
        confirmButton = (TextView) findViewById(R.id.tv_sure);

        cancelButton = (TextView) findViewById(R.id.tv_cancel);


        bigLoop = (LoopView) findViewById(R.id.loopView_big);
        normalLoop = (LoopView) findViewById(R.id.loopView_normal);

    }

    /**
     * Replaces the second wheel's list with the children of the range at parentIndex and selects
     * the first one. getChildRange never yields an empty list, so the wheel always gets at least
     * one item.
     */
    private void refreshNormal(List<JobSalaryRangeBean.JobSalaryRangeItem> salaryChili, String fpKey, int parentIndex) {
        if (TextUtils.equals(fpKey, parentKey)) {
            normalItems = getChildRange(salaryChili, parentIndex);
            if (normalItems != null && normalItems.size() > 0) {
                normalSelected = normalItems.get(0);
                normalPosition = 0;
                normalLoop.setItems(normalItems);
                normalLoop.setCurrentPosition(0);
            }
        }
    }

    /**
     * Returns the range's child strings, or the single placeholder "-" when the list is null or
     * the range has no children. A failure while reading the array is logged and also yields "-".
     * Arrays.asList wraps the array as a fixed-size list rather than copying it.
     */
    private List<String> getChildRange(List<JobSalaryRangeBean.JobSalaryRangeItem> list, int parentIndex) {
        List<String> child = null;
        // 先判断是否需要联动
        if (list == null
                || list.get(parentIndex).getSalaryChildRange() == null || list.get(parentIndex).getSalaryChildRange().length <= 0) {
            // 不需要联动
            child = new ArrayList<String>();
            child.add(0, "-");
        } else {
            try {
                String[] arr = list.get(parentIndex).getSalaryChildRange();
                child = Arrays.asList(arr);
            } catch (Exception e) {
                Logger.debugTag(e.toString());
                child = new ArrayList<String>();
                child.add(0, "-");
            }
        }

        return child;
    }

    @SuppressLint("SimpleDateFormat")
    public void populate(final List<JobSalaryRangeBean.JobSalaryRangeItem> salaryChili, int salaryId) {

        // show must come first because it runs onCreate, where the buttons and wheels are found.
        show();
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        bigItems.clear();
        for (int i = 0; i < salaryChili.size(); i++) {
            bigItems.add(salaryChili.get(i).getSalaryRange());

        }
        // Needs at least one range, since get(bigPosition) is read without a size check.
        bigSelected = bigItems.get(bigPosition);

        bigLoop.setAwv_default_position(bigPosition);
        bigLoop.setItems(bigItems);

        refreshNormal(salaryChili, parentKey, bigPosition);

        bigLoop.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                // After the range is stored, refreshNormal resets the sub-range to the first
                // child, so a child of another range is not reported.
                bigPosition = index;
                bigSelected = bigItems.get(index);
                refreshNormal(salaryChili, parentKey, index);
            }

        });

        normalLoop.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                normalPosition = index;
                // The index is read only within the current list; otherwise normalSelected keeps
                // its previous value.
                if (null != normalItems && normalItems.size() > index) {
                    normalSelected = normalItems.get(index);
                }
            }
        });

        normalLoop.setAwv_default_position(normalPosition);
        normalLoop.setItems(normalItems);
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog. Only confirm passes the two strings on, and nothing is
        // reported without a callback.
        dismiss();
        switch (v.getId()) {

            case R.id.tv_sure:
                if (null != callback) {
                    callback.onSelected(bigSelected, normalSelected);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Receiver of the chosen range and sub-range text. The sub-range is "-" when the range has no
     * children.
     */
    public interface SalaryCallback {
        void onSelected(String big, String normal);
    }
}
