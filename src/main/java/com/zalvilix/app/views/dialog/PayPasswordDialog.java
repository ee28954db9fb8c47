/*
 * Shows a bottom-pinned, full-width panel for entering a payment password. The custom number
 * keyboard sends digits and deletes into a PayEditText, and when that field reports the input is
 * complete the listener gets the password. The close and forget-password actions each notify the
 * listener, clear the field and dismiss the dialog. The back key and outside touches do not close
 * it.
 */
package com.zalvilix.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.views.PayEditText;
import com.zalvilix.app.views.PswNumberKeyboardView;

public class PayPasswordDialog extends Dialog implements View.OnClickListener, PswNumberKeyboardView.KeyboardListener {

    static int themeResId = R.style.MyDialog;
    private ImageView closeButton;
    private PayEditText pwdInput;
    private TextView forgetText;
    private PswNumberKeyboardView keyboard;
    private PayPasswordListener listener;


    public interface PayPasswordListener {
        void onPasswordFinished(String arg);

        void onForgetPassword();

        void onClose();
    }

    /**
     * The listener is used without null checks, so it must not be null.
     */
    public PayPasswordDialog(Context context, PayPasswordListener listener) {
        super(context, themeResId);
        this.listener = listener;
        // With cancelling off, the close icon is the only way to leave, and that path clears the
        // typed digits.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_pwd);
        DisplayMetrics dm = NetworkUtils.getDisplayMetrics(getContext());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);

        closeButton = (ImageView) findViewById(R.id.iv_close_dialog);
        pwdInput = (PayEditText) findViewById(R.id.edit_pay);
        forgetText = (TextView) findViewById(R.id.tv_forget_psw);
        keyboard = (PswNumberKeyboardView) findViewById(R.id.psw_keyboard);
        // This dialog is registered as the keyboard's listener, so key presses come back through
        // onDigitInput and onDeleteClicked into pwdInput.
        keyboard.setIOnKeyboardListener(this);
        closeButton.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        pwdInput.setOnInputFinishedListener(new PayEditText.PayInputListener() {
            @Override
            public void onInputFinished(String password) {
                // A complete password does not dismiss or clear the dialog, so the caller decides
                // what follows, for example calling clearInput after a rejected password.
                listener.onPasswordFinished(password);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog://关闭
                // The listener is notified before the input is cleared and the dialog closes.
                listener.onClose();
                clearInput();
                if (this.isShowing()) {
                    this.dismiss();
                }
                break;

            case R.id.tv_forget_psw://忘记密码
                listener.onForgetPassword();
                clearInput();
                if (this.isShowing()) {
                    this.dismiss();
                }
                break;
        }
    }

    /**
     * pwdInput is only set in onCreate, so this works only after the dialog has been shown once.
     */
    public void clearInput() {
        pwdInput.clear();
    }


    @Override
    public void onDigitInput(String digit) {
        pwdInput.addDigit(digit);
    }

    @Override
    public void onDeleteClicked() {
        pwdInput.deleteDigit();
    }
}
