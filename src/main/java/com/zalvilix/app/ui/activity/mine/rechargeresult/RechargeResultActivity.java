/*
 * Result screen shown after a recharge, with three buttons. Success, give up and the back arrow
 * set result code 1 and close the screen. The question button closes it without setting a result.
 * Code 1 is the value that RechargeActivity.onActivityResult checks before closing itself as well.
 * The presenter is created here, but no calls are made on it.
 */
package com.zalvilix.app.ui.activity.mine.rechargeresult;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.zalvilix.app.R;
import com.zalvilix.app.ui.BaseActivity;

public class RechargeResultActivity extends BaseActivity implements RechargeResultView {

    private Button successButton;
    private Button questionButton;
    private Button giveUpButton;

    private RechargeResultPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        setToolbarTitle(getResources().getString(R.string.string_recharge_result_title));

        successButton = (Button) findViewById(R.id.btn_recharge_success);
        questionButton = (Button) findViewById(R.id.btn_recharge_question);
        giveUpButton = (Button) findViewById(R.id.btn_recharge_give_up);

        // The presenter builds its own model and registers as that model's listener.
        presenter = new RechargeResultPresenter(this, this);

        successButton.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        giveUpButton.setOnClickListener(this);
    }

    /**
     * 点击返回按钮
     */
    @Override
    public void onClickLeftMenu() {
        setResult(1);
        finish();
    }

    @Override
    protected void onClickView(int id) {
        switch (id) {
            case R.id.btn_recharge_success:
                setResult(1);
                finish();
                break;
            case R.id.btn_recharge_question:
                // No setResult call here, so the caller does not receive code 1 from this button.
                finish();
                break;
            case R.id.btn_recharge_give_up:
                setResult(1);
                finish();
                break;
        }
    }

    /**
     * Records result 1 for any key event without finishing. Whether the screen then closes is left
     * to BaseActivity.
     */
    @Override
    public void onKeyDownListener(int keyCode, KeyEvent event) {
        setResult(1);
    }
}
