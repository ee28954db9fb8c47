/*
 * Shows a centred dialog that counts down and then confirms on its own. showCountdown shows the
 * dialog, sets the message and restarts a CountdownTimer. Each tick writes the remaining seconds
 * into timeText. Confirm, cancel and timer expiry all stop the timer and dismiss the dialog before
 * calling the listener. Expiry calls onConfirm, just like the confirm button.
 */
package com.zalvilix.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.views.CountdownTimer;

public class CountdownDialog extends Dialog implements View.OnClickListener, CountdownTimer.TimerTickListener{

    static int themeResId = R.style.MyDialog;
    private TextView contentText;
    private RelativeLayout contentLayout;
    private TextView contentTextTwo, contentMsgText;
    private Button confirmButton, cancelButton;
    private CountdownListener listener;
    private CountdownDialog selfDialog=this;
    private TextView lineText;
    private TextView timeText;
    /**
     * At most one timer is kept. showCountdown replaces it and every exit path cancels it.
     */
    private CountdownTimer timer;

    public interface CountdownListener{
        void onConfirm();
        void onCancel();
    }

    /**
     * The listener is called without a null check, so it must not be null.
     */
    public CountdownDialog(Context context, CountdownListener listener) {
        super(context, themeResId);
        this.listener=listener;
        //设置点击对话框以外区域不隐藏对话框
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }



    public void showCountdown(String content) {
        // The dialog is shown first so that onCreate has found contentText. An empty content
        // string keeps the previous text.
        this.show();
        if (!TextUtils.isEmpty(content)) contentText.setText(content);
        // Any earlier timer is cancelled first, so that two timers cannot both finish and call
        // onConfirm twice.
        if(timer != null) timer.cancel();
        // The countdown runs for 5800 ms with a 1000 ms tick interval.
        timer = new CountdownTimer(5800L, 1000L, this);
        timer.start();
    }

    public void cancelTimer(){
        if(timer != null) timer.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog_custom_time);
        DisplayMetrics dm = NetworkUtils.getDisplayMetrics(getContext());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Three quarters of the screen width, so a 1080 px screen gives 810 px.
        params.width = dm.widthPixels-dm.widthPixels/4;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity= Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(params);

        confirmButton=(Button)this.findViewById(R.id.btn_login_out);
        cancelButton=(Button)findViewById(R.id.btn_cancel);
        lineText=(TextView)this.findViewById(R.id.tv_line_dialog);
        contentText=(TextView)this.findViewById(R.id.tv_dialog_content);
        contentLayout=(RelativeLayout)this.findViewById(R.id.lin_dialog_content);
        contentTextTwo=(TextView)this.findViewById(R.id.tv_dialog_content_two);
        contentMsgText=(TextView)this.findViewById(R.id.tv_dialog_content_msg);
        timeText=(TextView)this.findViewById(R.id.tv_dialog_time);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                // The timer is stopped before dismissing, so that onFinish cannot fire afterwards
                // and call onConfirm after the user cancelled.
                cancelTimer();
                if(this.isShowing()){
                    this.dismiss();
                }
                listener.onCancel();
                break;

            case R.id.btn_login_out:
                cancelTimer();
                if(this.isShowing()){
                    this.dismiss();
                }
                listener.onConfirm();
                break;

        }
    }

    @Override
    public void onFinish() {
        cancelTimer();
        if(this.isShowing()){
            this.dismiss();
        }
        listener.onConfirm();
    }

    @Override
    public void onTick(String day, String time, String totalSec) {
        // The seconds string from the timer is shown with an "s" suffix.
        timeText.setText(totalSec+"s");
    }
}
