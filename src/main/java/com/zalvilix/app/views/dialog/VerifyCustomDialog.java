/*
 * Shows a dialog with a list of amount choices, an amount text and a confirm button, and hands
 * every decision to a VerifyCustomDialogListener. The dialog acts as the check-change callback for
 * VerifyCustomAdapter and forwards each change with the amount TextView, so the listener works out
 * and writes the displayed amount. The confirm tap and every dismissal go to the same listener.
 */
package com.zalvilix.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.VerifyCustomAdapter;
import com.zalvilix.app.entity.VerifyAmountCustomBean;
import com.zalvilix.app.ui.activity.verifycustom.VerifyCustomPresenter;
import com.zalvilix.app.util.NetworkUtils;

import java.util.List;

public class VerifyCustomDialog extends Dialog implements View.OnClickListener,VerifyCustomAdapter.OnCustomCheckChangedListener{

    static int dialogTheme = R.style.MyDialog; //Dialog对话框的style
    private final Context context;
    private VerifyCustomDialogListener listener; //事件监听实例
    protected RecyclerView amountList; //金额选项列表
    private TextView moneyView; //显示金额
    private Button sureButton; //确认的按钮
    private VerifyCustomPresenter verifier;
    /**
     * Set to this in the constructor, so isDialogShowing gives the same answer as isShowing().
     */
    private VerifyCustomDialog self;

    public VerifyCustomDialog(Context context, VerifyCustomDialogListener listener, VerifyCustomPresenter verifier) {
        super(context,dialogTheme);
        this.verifier = verifier;
        this.context = context;
        self = this;
        this.listener = listener;

    }

    public boolean isDialogShowing(){
        return self == null ? false : self.isShowing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify_custom_choose);

        DisplayMetrics displayMetrics = NetworkUtils.getDisplayMetrics(getContext());
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // The window takes five sixths of the screen width; for 1080 pixels that is 1080 - 180 =
        // 900.
        layoutParams.width = displayMetrics.widthPixels-displayMetrics.widthPixels/6;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(layoutParams);

        sureButton = (Button) findViewById(R.id.btn_verify_custom_sure);
        amountList = (RecyclerView)findViewById(R.id.recy_verify_custom);
        moneyView = (TextView)findViewById(R.id.tv_verify_custom_money);
        sureButton.setOnClickListener(this);
        //当dialog消失时，执行的回调
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, including cancels by the back key, since a cancel also
                // dismisses the dialog.
                if(listener!=null){
                    listener.onDismissed();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_verify_custom_sure://对话框的确认按钮
                listener.onSure();
                break;
            default:
                break;
        }

    }

    //当列表选项更改的时候，交给监听处理
    @Override
    public void onCheckChanged(List<VerifyAmountCustomBean> beans, int moneys, boolean verify) {
        // moneyView is passed along so that the listener, not this class, sets the amount text for
        // the checked beans.
        listener.onAmountsVerify(beans,moneys,verify,moneyView);
    }

    //定义一个事件，监听自定义价格选项
    public interface VerifyCustomDialogListener {

        void onAmountsVerify(List<VerifyAmountCustomBean> beans, int moneys, boolean verify, TextView moneyView); //监听价格选项

        void onSure(); //确定

        void onDismissed();

    }
}
