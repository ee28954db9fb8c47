/*
 * Callbacks the presenter uses to show messages and the fee and to start payment.
 */
package com.zalvilix.app.ui.activity.verify.skill;

/**
 * desc: 枝能认证 View
 */
public interface SkillVerifyView {
    void showToast(String msg);

    void showAmount(String amount);

    void submitVerify();
}
