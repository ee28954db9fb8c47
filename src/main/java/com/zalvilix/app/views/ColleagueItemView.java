/*
 * Form row for one colleague entry, inflated from item_colleague_verify, holding a title and six
 * MyTxtEditHorView fields. Callers fill the fields through the setColleaguel setters, read them
 * through the getters, and can switch every field to display mode with setOnlyShow. The child
 * views are looked up only in the two-argument constructor, as used from XML. An instance made
 * with the one-argument constructor therefore has no fields assigned.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.app.R;

public class ColleagueItemView extends LinearLayout {
    private TextView itemTitle;
    private MyTxtEditHorView name, mobile, enterprise, job, entryTime, quitTime;

    public ColleagueItemView(Context context) {
        super(context);
    }

    public ColleagueItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_colleague_verify, this);

        itemTitle = (TextView) findViewById(R.id.tv_colleague_item);
        name = (MyTxtEditHorView) findViewById(R.id.tedit_colleague_name);
        mobile = (MyTxtEditHorView) findViewById(R.id.tedit_colleague_mobile);
        enterprise = (MyTxtEditHorView) findViewById(R.id.tedit_colleague_enterprise);
        job = (MyTxtEditHorView) findViewById(R.id.tedit_colleague_job);
        entryTime = (MyTxtEditHorView) findViewById(R.id.tedit_colleague_entry_time);
        quitTime = (MyTxtEditHorView) findViewById(R.id.tedit_colleague_quit_time);
    }

    /**
     * A null or empty title is ignored, which leaves the layout's own text in place.
     */
    public void setTvItemTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            itemTitle.setText(title);
        }
    }

    /**
     * Both time fields take clicks through setMyOnClickListener, not through the view's own
     * setOnClickListener.
     */
    public void setColleagueEntryTimeListener(View.OnClickListener listener) {
        entryTime.setMyOnClickListener(listener);
    }

    public void setColleagueQuitTimeListener(View.OnClickListener listener) {
        quitTime.setMyOnClickListener(listener);
    }

    /**
     * Name, mobile, enterprise and job are read with getReditTxt, while the two time fields are
     * read with getRTxt.
     */
    public String getColleagueName() {
        return name.getReditTxt();
    }

    public String getColleagueMobile() {
        return mobile.getReditTxt();
    }



    public String getColleagueEnterprise() {
        return enterprise.getReditTxt();
    }


    public String getColleagueJob() {
        return job.getReditTxt();
    }

    public String getColleagueEntryTime() {
        return entryTime.getRTxt();
    }

    public String getColleagueQuitTime() {
        return quitTime.getRTxt();
    }

    /**
     * When isEmpty is true the value is set together with the icon_notice drawable; otherwise only
     * the text is set. The five setters below follow the same rule for their own field.
     */
    public void setColleaguelName(String itemContent, boolean isEmpty) {
        if (isEmpty) {
            name.setRtxt(itemContent, R.drawable.icon_notice);
        } else {
            name.setRtxt(itemContent);
        }
    }

    public void setColleaguelMobile(String itemContent, boolean isEmpty) {
        if (isEmpty) {
            mobile.setRtxt(itemContent, R.drawable.icon_notice);
        } else {
            mobile.setRtxt(itemContent);
        }
    }

    public void setColleaguelEnterprise(String itemContent, boolean isEmpty) {
        if (isEmpty) {
            enterprise.setRtxt(itemContent, R.drawable.icon_notice);
        } else {
            enterprise.setRtxt(itemContent);
        }
    }

    public void setColleaguelJob(String itemContent, boolean isEmpty) {
        if (isEmpty) {
            job.setRtxt(itemContent, R.drawable.icon_notice);
        } else {
            job.setRtxt(itemContent);
        }
    }

    public void setColleaguelEntryTime(String itemContent, boolean isEmpty) {
        if (isEmpty) {
            entryTime.setRtxt(itemContent, R.drawable.icon_notice);
        } else {
            entryTime.setRtxt(itemContent);
        }
    }

    public void setColleaguelQuitTime(String itemContent, boolean isEmpty) {
        if (isEmpty) {
            quitTime.setRtxt(itemContent, R.drawable.icon_notice);
        } else {
            quitTime.setRtxt(itemContent);
        }
    }

    /**
     * Calls setRtxtShow on all six fields and leaves the title as it is.
     */
    public void setOnlyShow() {
        name.setRtxtShow();
        mobile.setRtxtShow();
        enterprise.setRtxtShow();
        job.setRtxtShow();
        entryTime.setRtxtShow();
        quitTime.setRtxtShow();
    }
}
