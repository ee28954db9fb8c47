/*
 * Shows a centred confirmation dialog with a message, a confirm button and an optional cancel
 * button. Each show method shows the dialog, switches it to plain-text mode, resets or sets
 * suppressCallback, and fills in the message and confirm label, using defaults when they are
 * empty. On a tap, the dialog dismisses itself before calling the confirm or cancel listener. The
 * confirm call is skipped while suppressCallback is true.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.util.NetworkUtils;

public class CustomConfirmDialog extends Dialog implements View.OnClickListener {

    static int themeResId = R.style.MyDialog;
    private TextView contentText;
    private LinearLayout contentLayout;
    private TextView contentTextTwo, contentMsgText;
    private Button confirmButton, cancelButton;
    private StateDialogListener stateListener;
    private CustomCancelListener cancelListener;
    private CustomConfirmDialog selfDialog = this;
    private TextView lineText;
    /**
     * Every show method sets this: showDialog and showDialogNoToggle set it to false, and
     * showDialogWithCallbackFlag takes it from its argument. A suppressed state therefore lasts
     * only until the next show call.
     */
    private boolean suppressCallback = false; // 控制是否屏蔽确认按钮回调


    public interface StateDialogListener {
        void onClickStateDialogSure();
    }

    //取消监听事件
    public interface CustomCancelListener {
        void onCancel3();
    }

    /**
     * The confirm listener comes from the constructor and the cancel listener from
     * setCancelListener. onClick null-checks both.
     */
    public CustomConfirmDialog(Context context, StateDialogListener stateListener) {
        super(context, themeResId);
        this.stateListener = stateListener;
        //设置点击对话框以外区域不隐藏对话框
        this.setCanceledOnTouchOutside(false);
    }


    /**
     * @param content
     * @param sureMsg
     * @param isStress 是否强制显示两个按钮（true 取消和确定都显示 false只显示确定按钮)
     */
    public void showDialog(String content, String sureMsg, boolean isStress) {
        // show() must come before the view calls below, because the views are only found in
        // onCreate on the first show.
        this.show();
        // Switching to text mode shows contentText and hides contentLayout, undoing any earlier
        // switch to the layout.
        switchContent(true);
        suppressCallback = false;
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        } else {
            // An empty content string falls back to a default confirmation question.
            contentText.setText("确定要执行该操作么？");
        }

        if (!TextUtils.isEmpty(sureMsg)) {
            confirmButton.setText(sureMsg);
        } else {
            confirmButton.setText("退出");
        }

        // Visibility carries over between shows, so each call sets it explicitly. isStress false
        // leaves only the confirm button.
        if(!isStress) {
            cancelButton.setVisibility(View.GONE);
        }else {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 带回调控制的 showDialog
     * @param content
     * @param confirmText
     * @param showCancel
     * @param suppressCallback 是否屏蔽确定按钮的回调（true 屏蔽，false 触发）
     */
    public void showDialogWithCallbackFlag(String content, String confirmText, boolean showCancel, boolean suppressCallback) {
        this.show();
        switchContent(true);
        // When this is true, the confirm button only closes the dialog and stateListener is not
        // called.
        this.suppressCallback = suppressCallback;
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        } else {
            contentText.setText("确定要执行该操作么？");
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        } else {
            confirmButton.setText("退出");
        }
        if (!showCancel) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cancel button's visibility is not touched here, so it stays as the previous show call
     * left it, or as the layout default on the first show.
     */
    public void showDialogNoToggle(String content, String sureMsg) {
        this.show();
        switchContent(true);
        suppressCallback = false;
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        } else {
            contentText.setText("确定要执行该操作么？");
        }

        if (!TextUtils.isEmpty(sureMsg)) {
            confirmButton.setText(sureMsg);
        } else {
            confirmButton.setText("退出");
        }

    }

    public void setCancelListener(CustomCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog_all_custom_layout);
        DisplayMetrics dm = NetworkUtils.getDisplayMetrics(getContext());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Three quarters of the screen width, centred horizontally.
        params.width = dm.widthPixels - dm.widthPixels / 4;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(params);

        confirmButton = (Button) this.findViewById(R.id.btn_login_out);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        contentText = (TextView) this.findViewById(R.id.tv_dialog_content);
        contentLayout = (LinearLayout) this.findViewById(R.id.lin_dialog_content);
        contentTextTwo = (TextView) this.findViewById(R.id.tv_dialog_content_two);
        contentMsgText = (TextView) this.findViewById(R.id.tv_dialog_content_msg);
        lineText = (TextView) this.findViewById(R.id.tv_line_dialog);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * true shows the single text view, and false shows the multi-view content layout instead.
     */
    private void switchContent(boolean istext) {
        if (istext) {
            contentText.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // The dialog is dismissed before the callback runs, so a listener that calls a
                // show method again reopens it.
                if (this.isShowing()) {
                    this.dismiss();
                }
                if (null != cancelListener) {
                    cancelListener.onCancel3();
                }
                break;

            case R.id.btn_login_out:
                if (this.isShowing()) {
                    this.dismiss();
                }
                // 如果未被屏蔽，则执行回调
                if (!suppressCallback && null != stateListener) {
                    stateListener.onClickStateDialogSure();
                }
                break;

        }
    }

}
