/*
 * Shows one job from a verification result as a title and four rows built from the job_item_view
 * layout. Callers set each row's text together with a flag that adds the notice icon. setOnlyShow
 * calls setRtxtShow on all four rows and leaves the title as it is.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.app.R;

/**
 * One job of a job verification result: a title and the rows company, salary, start and end
 * time. A row whose value did not match is shown with the notice icon.
 */
public class JobItemView extends LinearLayout {
    private TextView titleText;
    private MyTxtEditHorView nameEdit, salaryEdit, startTimeEdit, outTimeEdit;

    public JobItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout is inflated with this view as its parent, so its content becomes children of
        // this vertical LinearLayout, and the row lookups below depend on that.
        LayoutInflater.from(context).inflate(R.layout.job_item_view, this);
        titleText = (TextView) findViewById(R.id.job_item_view_title);
        nameEdit = (MyTxtEditHorView) findViewById(R.id.job_item_view_name);
        salaryEdit = (MyTxtEditHorView) findViewById(R.id.job_item_view_salary);
        startTimeEdit = (MyTxtEditHorView) findViewById(R.id.job_item_view_start);
        outTimeEdit = (MyTxtEditHorView) findViewById(R.id.job_item_view_end);
    }

    public void setTvJobItem(String title) {
        titleText.setText(title);
    }

    public void setVerifyJobName(String name, boolean isNotice) {
        setRow(nameEdit, name, isNotice);
    }

    public void setSalary(String salary, boolean isNotice) {
        setRow(salaryEdit, salary, isNotice);
    }

    public void setWorkStartTime(String time, boolean isNotice) {
        setRow(startTimeEdit, time, isNotice);
    }

    public void setWorkOutTime(String time, boolean isNotice) {
        setRow(outTimeEdit, time, isNotice);
    }

    /**
     * All four public row setters route here, so the rule that pairs a flagged value with
     * icon_notice lives in one place.
     */
    private void setRow(MyTxtEditHorView row, String text, boolean isNotice) {
        if (isNotice) {
            row.setRtxt(text, R.drawable.icon_notice);
        } else {
            row.setRtxt(text);
        }
    }

    /**
     * Can only run after construction, since the constructor is where the four rows are found.
     */
    public void setOnlyShow() {
        nameEdit.setRtxtShow();
        salaryEdit.setRtxtShow();
        startTimeEdit.setRtxtShow();
        outTimeEdit.setRtxtShow();
    }
}
