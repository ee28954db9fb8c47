/*
 * Describes a label as three colour strings and its text, with a readable toString.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class LabelItem implements Serializable {
    private String bdColor;
    private String bgColor;
    private String ctColor;
    private String txtText;

    public String getBdColor() {
        return bdColor;
    }

    public void setBdColor(String bdColor) {
        this.bdColor = bdColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getCtColor() {
        return ctColor;
    }

    public void setCtColor(String ctColor) {
        this.ctColor = ctColor;
    }

    public String getTxtText() {
        return txtText;
    }

    public void setTxtText(String txtText) {
        this.txtText = txtText;
    }

    /**
     * Wraps each value in single quotes, so a null field shows as 'null'; for example, bgColor
     * "red" with the rest unset gives LabelItem{bdColor='null', bgColor='red', ctColor='null',
     * txtText='null'}.
     */
    @Override
    public String toString() {
        return "LabelItem{" +
                "bdColor='" + bdColor + '\'' +
                ", bgColor='" + bgColor + '\'' +
                ", ctColor='" + ctColor + '\'' +
                ", txtText='" + txtText + '\'' +
                '}';
    }
}
