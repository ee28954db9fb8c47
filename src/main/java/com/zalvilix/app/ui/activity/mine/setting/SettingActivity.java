/*
 * Settings screen covering several features. A push switch persists its choice under "allow_push"
 * and turns JPush delivery on or off. Entries open the login-password reset, payment-password
 * change and transfer screens. The image cache size is shown and can be cleared, and logout goes
 * through a confirmation dialog. Preferences come from the application-wide PrefsHelper and are
 * fetched again wherever the field is null. The switch state is restored from the preference in
 * each onResume, and the transfer screen is started for a result so it can close this screen too.
 */
package com.zalvilix.app.ui.activity.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.mine.setting.transfer.TransferActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.FileUtils;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.SwitchView;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;

import java.io.File;

public class SettingActivity extends BaseActivity implements CustomConfirmDialog.StateDialogListener {

    private SwitchView pushSwitch;
    private TextView resetPswText;
    private TextView setPayPwdText;
    private LinearLayout clearCacheLayout;
    private TextView cacheSizeText;
    private Button logoutButton;
    /**
     * Application-scoped preferences, looked up again in each path that finds this field null.
     */
    private PrefsHelper prefs;
    private TextView transferText;
    private CustomConfirmDialog logoutDialog;

    /**
     * Last computed cache size. It starts empty and keeps its previous value if a recomputation
     * throws.
     */
    private String cacheSize = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_setting_title));

        pushSwitch = (SwitchView) findViewById(R.id.switch_view);
        resetPswText = (TextView) findViewById(R.id.tv_setting_reset_psw);
        setPayPwdText = (TextView) findViewById(R.id.tv_setting_set_pay_pwd);
        clearCacheLayout = (LinearLayout) findViewById(R.id.lin_setting_clear);
        cacheSizeText = (TextView) findViewById(R.id.tv_setting_cache);
        logoutButton = (Button) findViewById(R.id.btn_set_login_out);
        transferText = (TextView) findViewById(R.id.tv_setting_transfer);


        resetPswText.setOnClickListener(this);
        setPayPwdText.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        transferText.setOnClickListener(this);

        // The activity is the dialog's listener, so confirming runs onClickStateDialogSure.
        logoutDialog = new CustomConfirmDialog(this, this);
    }

    @Override
    protected void initData() {
        refreshCacheSize();

        prefs = PrefsHelper.getInstance(MyApplication.getInstance());
        // Each toggle saves and commits the choice, resumes or stops JPush, then moves the switch
        // to match.
        pushSwitch.setOnStateChangedListener(new SwitchView.SwitchListener() {
            @Override
            public void onToggleOn() {
                if (prefs == null) {
                    prefs = PrefsHelper.getInstance(MyApplication.getInstance());
                }
                prefs.putBoolean("allow_push",true);
                prefs.commit2();
                JPushInterface.resumePush(getApplicationContext());
                pushSwitch.toggleSwitch(true);
            }

            @Override
            public void onToggleOff() {
                if (prefs == null) {
                    prefs = PrefsHelper.getInstance(MyApplication.getInstance());
                }
                prefs.putBoolean("allow_push",false);
                prefs.commit2();
                JPushInterface.stopPush(getApplicationContext());
                pushSwitch.toggleSwitch(false);
            }
        });
    }

    @Override
    protected void onClickView(int resId) {
        switch (resId) {
            case R.id.tv_setting_reset_psw:
                SkipActivity(this,ResetPwdActivity.class);
                break;
            case R.id.tv_setting_set_pay_pwd:
                SkipActivity(this,ChangePayPwdActivity.class);
                break;
            case R.id.tv_setting_transfer:
                // Request code 1 is the value onActivityResult checks for.
                SkipActivityForResult(this,TransferActivity.class,1);
                break;
            case R.id.lin_setting_clear:
                // Deletes the cached images, then recomputes so the displayed size reflects the
                // cleared folder.
                FileUtils.clearDirectory(Constants.imageDir);
                refreshCacheSize();
                break;
            case R.id.btn_set_login_out:
                // Reuses the dialog built in initView, and builds a new one only if the reference
                // is null.
                if (logoutDialog != null) {
                    logoutDialog.showDialogNoToggle(getResources().getString(R.string.string_is_login_out),
                            mContext.getResources().getString(R.string.string_login_out));
                } else {
                    logoutDialog = new CustomConfirmDialog(mContext, this);
                    logoutDialog.showDialogNoToggle(getResources().getString(R.string.string_is_login_out),
                            mContext.getResources().getString(R.string.string_login_out));
                }
                break;
        }
    }

    private void refreshCacheSize() {
        try {
            // Any exception is only logged; the text then shows the previous cacheSize value.
            cacheSize = FileUtils.getFormattedFolderSize(new File(Constants.imageDir));
        } catch (Exception e) {
            Logger.debug("Exception", e.toString());
        }
        cacheSizeText.setText(cacheSize);
    }

    @Override
    protected void onResume() {
        super.onResume();


        if (prefs == null) {
            prefs = PrefsHelper.getInstance(MyApplication.getInstance());
        }
        // Defaults to true, so the switch shows on until the user has turned push off.
        if(prefs.getBoolean("allow_push",true)){
            pushSwitch.setState(true);
        }else {
            pushSwitch.setState(false);
        }
    }


    @Override
    public void onClickStateDialogSure() {
        // Runs the base class logout steps, then closes settings.
        loginOut();
        initJPuth("");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only when the transfer screen was opened from here (request 1) and returns result 1 does
        // settings finish as well.
        if(requestCode == 1 && resultCode == 1 ){
            finish();
        }
    }
}
