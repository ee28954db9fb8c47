/*
 * Form block for one education entry, inflated from item_education_recy, holding a title with its
 * divider line and five MyTxtEditHorView fields. School and major are written with setREdittxt and
 * read with getReditTxt. Education, entrance and graduation go through setRtxt and getRTxt and
 * accept click listeners. The child views are looked up only in the two-argument constructor, so
 * the one-argument constructor leaves every field unassigned.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.app.R;

public class EducationItemView extends LinearLayout {
    private TextView itemTitle, itemLine;
    private MyTxtEditHorView school, major, education, entrance, graduation;

    public EducationItemView(Context context) {
        super(context);
    }

    public EducationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_education_recy, this);

        itemTitle = (TextView) findViewById(R.id.tv_education_item);
        school = (MyTxtEditHorView) findViewById(R.id.tedit_school);
        major = (MyTxtEditHorView) findViewById(R.id.tedit_major);
        education = (MyTxtEditHorView) findViewById(R.id.tedit_education);
        entrance = (MyTxtEditHorView) findViewById(R.id.tedit_entrance);
        graduation = (MyTxtEditHorView) findViewById(R.id.tedit_graducation);
        itemLine = (TextView) findViewById(R.id.tv_education_item_line);
    }

    /**
     * Returns the school field itself, so callers can work on it directly.
     */
    public MyTxtEditHorView getTeditSchool() {
        return school;
    }

    /**
     * These listeners go to each field's own setOnClickListener, whereas ColleagueItemView uses
     * setMyOnClickListener.
     */
    public void setTeditEducationListener(View.OnClickListener listener) {
        education.setOnClickListener(listener);
    }

    public void setTeditEntranceListener(View.OnClickListener listener) {
        entrance.setOnClickListener(listener);
    }

    public void setTeditGraducationListener(View.OnClickListener listener) {
        graduation.setOnClickListener(listener);
    }

    /**
     * Returns the title text with leading and trailing whitespace trimmed.
     */
    public String getTv_education_item() {
        return itemTitle.getText().toString().trim();
    }


    public void setTv_education_item(String text) {
        itemTitle.setText(text);
    }

    /**
     * The title and its divider line change together. GONE removes both from the layout, so they
     * leave no empty space.
     */
    public void setTv_education_itemVisible(boolean visible) {
        if (visible) {
            itemTitle.setVisibility(VISIBLE);
            itemLine.setVisibility(VISIBLE);
        } else {
            itemTitle.setVisibility(GONE);
            itemLine.setVisibility(GONE);
        }
    }

    public String getTedit_school() {
        return school.getReditTxt();
    }

    /**
     * Writes through setREdittxt, whereas setSchoolName below writes the same field through
     * setRtxt.
     */
    public void setTedit_school(String text) {
        school.setREdittxt(text);
    }

    public String getTedit_major() {
        return major.getReditTxt();
    }

    public void setTedit_major(String text) {
        major.setREdittxt(text);
    }

    public String getTedit_education() {
        return education.getRTxt();
    }

    public void setTedit_education(String text) {
        education.setRtxt(text);
    }

    public String getTedit_entrance() {
        return entrance.getRTxt();
    }

    public void setTedit_entrance(String text) {
        entrance.setRtxt(text);
    }

    public String getTedit_graducation() {
        return graduation.getRTxt();
    }

    public void setTedit_graducation(String text) {
        graduation.setRtxt(text);
    }

    /**
     * isEmpty true shows the icon_notice drawable next to the value. The four setters after this
     * one follow the same rule for their own field.
     */
    public void setSchoolName(String schoolName, boolean isEmpty) {
        if (isEmpty) {
            school.setRtxt(schoolName, R.drawable.icon_notice);
        } else {
            school.setRtxt(schoolName);
        }
    }

    public void setMajor(String majorName, boolean isEmpty) {
        if (isEmpty) {
            major.setRtxt(majorName, R.drawable.icon_notice);
        } else {
            major.setRtxt(majorName);
        }
    }

    public void setEducation(String educationName, boolean isEmpty) {
        if (isEmpty) {
            education.setRtxt(educationName, R.drawable.icon_notice);
        } else {
            education.setRtxt(educationName);
        }
    }

    public void setEntrance(String entranceName, boolean isEmpty) {
        if (isEmpty) {
            entrance.setRtxt(entranceName, R.drawable.icon_notice);
        } else {
            entrance.setRtxt(entranceName);
        }
    }

    public void setGraducation(String graducationName, boolean isEmpty) {
        if (isEmpty) {
            graduation.setRtxt(graducationName, R.drawable.icon_notice);
        } else {
            graduation.setRtxt(graducationName);
        }
    }

    /**
     * Calls setRtxtShow on all five fields and leaves the title and its line unchanged.
     */
    public void setOnlyShow() {
        school.setRtxtShow();
        major.setRtxtShow();
        education.setRtxtShow();
        entrance.setRtxtShow();
        graduation.setRtxtShow();
    }
}
