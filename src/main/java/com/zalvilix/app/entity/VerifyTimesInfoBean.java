/*
 * verifyTime is an int, so it reads 0 when unset. The three tip strings read null when unset, and
 * nothing here is settable.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class VerifyTimesInfoBean implements Serializable {

    private int verifyTime;
    private String verifyTips;
    private String verifyErrorTips;
    private String verifyFreeTip;

    public int getVerifyTime() {
        return verifyTime;
    }

    public String getVerifyTips() {
        return verifyTips;
    }

    public String getVerifyErrorTips() {
        return verifyErrorTips;
    }

    public String getVerifyFreeTip() {
        return verifyFreeTip;
    }
}
