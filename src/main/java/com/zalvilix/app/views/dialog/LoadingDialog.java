/*
 * Shows a progress dialog with a custom layout and an optional message. showMessage shows the
 * dialog and then either fills in the message or hides the message view when there is none.
 * Touching outside the dialog does not close it.
 */
package com.zalvilix.app.views.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvilix.app.R;

/**
 * 自定义loading dialog
 */
public class LoadingDialog extends ProgressDialog {

    private TextView messageText;
    private String message;

    /**
     * Uses the customProgressDialog theme by default. The second constructor takes any theme.
     */
    public LoadingDialog(Context context, String message) {
        this(context, R.style.customProgressDialog, message);
    }

    public LoadingDialog(Context context, int theme, String message) {
        super(context, theme);
        this.message = message;
        this.setCanceledOnTouchOutside(false);//点击屏幕是否取消
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_progressdialog);

        WindowManager.LayoutParams s = new WindowManager.LayoutParams();
        s.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        s.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        s.width = WindowManager.LayoutParams.WRAP_CONTENT;
        s.height = WindowManager.LayoutParams.WRAP_CONTENT;

        messageText = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
        this.setCanceledOnTouchOutside(false);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void showMessage() {
        // show() runs first so that onCreate has found messageText. Any exception thrown while
        // showing or setting the text is caught and dropped, so a failed show ends without a
        // visible effect.
        try {
            show();
            if (messageText != null && message != null) {
                messageText.setText(message);
            } else if (messageText != null) {
                // A null message removes the text view, leaving only the progress indicator.
                messageText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

}
