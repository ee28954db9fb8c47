/*
 * Skill row that inflates item_skill_recy and pairs a heading text with two MyTxtEditHorView
 * fields for a skill name and a number. Values pass straight through to those fields: the getters
 * read getReditTxt, the setters call setRtxt, and setOnlyShow calls setRtxtShow on both fields.
 * Only the attribute constructor inflates and binds the children.
 */
package com.zalvilix.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.app.R;

/**
 * 构建技能项自定义View，并且设置提醒
 */
public class SkillItemView extends LinearLayout {
    private TextView skillItemText;
    private MyTxtEditHorView skillNameEdit;
    private MyTxtEditHorView skillNumberEdit;

    /**
     * Does not inflate, so the child fields stay null with this constructor.
     */
    public SkillItemView(Context context) {
        super(context);
    }

    public SkillItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_skill_recy, this);
        skillItemText = (TextView) findViewById(R.id.tv_skill_item);
        skillNameEdit = (MyTxtEditHorView) findViewById(R.id.tedit_skill_name);
        skillNumberEdit = (MyTxtEditHorView) findViewById(R.id.tedit_skill_number);
    }

    /**
     * A null or empty title is ignored and the previous text stays, rather than being replaced
     * with "-".
     */
    public void setTvSkillItem(String title) {
        if (!TextUtils.isEmpty(title)) {
            skillItemText.setText(title);
        }
    }

    public String getSkillName() {
        return skillNameEdit.getReditTxt();
    }

    public String getSkillNumber() {
        return skillNumberEdit.getReditTxt();
    }

    public TextView getTvSkillItem() {
        return skillItemText;
    }

    public MyTxtEditHorView getTeditSkillName() {
        return skillNameEdit;
    }

    public MyTxtEditHorView getTeditSkillNumber() {
        return skillNumberEdit;
    }

    /**
     * isNotice picks the two-argument setRtxt, passing R.drawable.icon_notice along with the
     * value.
     */
    public void setSkillName(String skillName, boolean isNotice) {
        if (isNotice) {
            skillNameEdit.setRtxt(skillName, R.drawable.icon_notice);
        } else {
            skillNameEdit.setRtxt(skillName);
        }

    }

    /**
     * Same choice as setSkillName, applied to the number field.
     */
    public void setSkillNumber(String skillNumber, boolean isNotice) {
        if (isNotice) {
            skillNumberEdit.setRtxt(skillNumber, R.drawable.icon_notice);
        } else {
            skillNumberEdit.setRtxt(skillNumber);
        }
    }

    /**
     * GONE also removes the field from layout; getSkillNumber still reads its text.
     */
    public void setSkillNumberGone() {
        skillNumberEdit.setVisibility(GONE);
    }

    /**
     * Applies setRtxtShow to both fields; the heading text is left as it is.
     */
    public void setOnlyShow() {
        skillNameEdit.setRtxtShow();
        skillNumberEdit.setRtxtShow();
    }
}
