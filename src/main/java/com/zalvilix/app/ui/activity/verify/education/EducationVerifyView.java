/*
 * Callbacks through which the presenter shows messages, returned education items and the fetched
 * verification price.
 */
package com.zalvilix.app.ui.activity.verify.education;

import com.zalvilix.app.entity.EducationItemBean;

import java.util.List;

public interface EducationVerifyView  {

    void showMessage(String message);

    void showEducationItems(List<EducationItemBean> educationItems);

    void showAmount(String amount);

}
