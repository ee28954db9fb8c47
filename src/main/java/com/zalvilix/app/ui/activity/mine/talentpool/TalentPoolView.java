/*
 * Callbacks a presenter invokes to move the screen between its four lists and its message, error,
 * load-failure and offline states.
 */
package com.zalvilix.app.ui.activity.mine.talentpool;

/**
 * Screen callbacks driven by TalentPoolPresenter.
 */
public interface TalentPoolView {

    void showVerifyReports();

    void showAuthorizations();

    void showTalentRecords();

    void showTalentDetails();

    void showMessage(String message);

    void showErrorState();

    void showLoadError();

    void showNoNetwork();
}
