/*
 * Screen states the colleague presenter switches between.
 */
package com.zalvilix.app.ui.activity.verify.result.colleagueresult;

public interface ColleagueVerifyView {
    void showToast(String msg);

    void showNoNetwork();

    void showColleagues();

    void showError();
}
