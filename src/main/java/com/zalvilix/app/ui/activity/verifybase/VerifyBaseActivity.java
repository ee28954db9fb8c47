/*
 * Specializes the all-in-one verification screen for basic onboarding verification: it keeps the
 * parent's view setup and flow and only overrides its hooks. It swaps the toolbar title and
 * message, hides the item text, makes list items uncheckable, loads the basic config through the
 * presenter, and supplies Constants.stepTwo as the code and the presenter's basic amount as the
 * value.
 */
package com.zalvilix.app.ui.activity.verifybase;

import android.os.Bundle;
import android.view.View;

import com.zalvilix.app.R;
import com.zalvilix.app.ui.activity.verifyall.VerifyAllActivity;
import com.zalvilix.app.util.Constants;

/**
 * 基础入职认证界面
 */

@Deprecated
public class VerifyBaseActivity extends VerifyAllActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setToolbarTitle(getResources().getString(R.string.string_verify_base_title));
    }

    @Override
    protected void showBasicInfo() {
        overallText.setText(getResources().getString(R.string.string_basic_verify_msg));
        itemText.setVisibility(View.GONE);
        // With checking turned off the user cannot change the selection, so the list only displays
        // what loadBasicConfig returns.
        adapter.setCheckable(false);
        presenter.loadBasicConfig();
    }

    @Override
    protected String getVerifyCode() {
        return Constants.stepTwo;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.string_verify_base_title);
    }

    @Override
    protected String getVerifyValue(){
        return presenter.getBasicAmount();
    }
}
