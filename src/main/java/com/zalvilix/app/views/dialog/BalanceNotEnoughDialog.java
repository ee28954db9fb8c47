/*
 * Shows a fixed-size dialog that reports a low balance and offers to recharge or cancel, sending
 * each button press to a BalanceDialogListener. The caller builds it with a listener and then
 * calls showMessage, which shows the dialog and fills in the text. The buttons are wired in
 * onCreate.
 */
package com.zalvilix.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.NetworkUtils;

public class BalanceNotEnoughDialog extends Dialog implements View.OnClickListener {

    static int themeResId = R.style.MyDialog;
    private TextView messageText;
    private Button sureButton, cancelButton;
    private BalanceDialogListener listener;
    private BalanceNotEnoughDialog selfDialog=this;

    public interface BalanceDialogListener{
        void onSure2();
        void onCancel2();
    }



    public BalanceNotEnoughDialog(Context context, BalanceDialogListener listener) {
        super(context,themeResId);
        this.listener=listener;
    }

    /**
     * show() comes first because messageText is only found in onCreate, which runs on the first
     * show. Setting the text before showing would dereference null.
     */
    public void showMessage(String message){
        this.show();
        messageText.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_balance_not_enough);
        DisplayMetrics dm = NetworkUtils.getDisplayMetrics(getContext());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window takes four fifths of the screen width. For example, a 1080 px wide screen
        // gives 1080 - 216 = 864 px.
        params.width = dm.widthPixels-dm.widthPixels/5;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        messageText=(TextView)this.findViewById(R.id.tv_balance_dialog_msg);
        sureButton=(Button)findViewById(R.id.btn_recharge_sure);
        cancelButton=(Button)findViewById(R.id.btn_recharge_cancel);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Neither branch null-checks the listener, so the constructor needs a non-null one. The
        // sure button only notifies and leaves the dialog open for the caller to close. Cancel
        // notifies first and then dismisses.
        switch (v.getId()){
            case R.id.btn_recharge_sure:
                listener.onSure2();
                break;
            case R.id.btn_recharge_cancel:
                listener.onCancel2();
                if(this.isShowing()){
                    this.dismiss();
                }
                break;
        }
    }
}
