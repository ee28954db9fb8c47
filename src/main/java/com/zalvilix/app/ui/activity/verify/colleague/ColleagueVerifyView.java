/*
 * Callbacks the controller uses for toasts, price display and submission.
 */
package com.zalvilix.app.ui.activity.verify.colleague;

public interface ColleagueVerifyView {
    void submitVerify();
    void showToast(String msg);
    void showAmount(String amount);
}
