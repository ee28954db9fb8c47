/*
 * Shows short messages in one shared toast with a custom layout, centered on screen. initToast
 * must run first to create the toast and its text view. Until it has run, showToast does nothing,
 * and showToast also ignores empty messages.
 */
package com.zalvilix.app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvilix.app.R;
import com.zalvilix.app.util.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtil {

    /**
     * All callers share this toast, so a new message replaces the text of the one on screen.
     */
    private static Toast toast = null;
    private static TextView textView;

    /**
     * 显示Toast，600毫秒后取消
     * @param context
     * @param message
     */
    public static void showToast(Context context, String message) {
        if (!TextUtils.isEmpty(message) && toast != null) {
            textView.setText(message);
            try {
                final Timer timer = new Timer();
                // The show task runs at once and would repeat every 3000 ms. The second task, at
                // 600 ms, cancels both the toast and the timer, so the show task runs only once.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        toast.show();
                    }
                }, 0, 3000);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        toast.cancel();
                        timer.cancel();
                    }
                }, 600);
            } catch (Exception e) {
                Logger.debug("Toast", e.toString());
            }
        }
    }


    public static void initToast(Context context) {
        if (context != null) {
            if (toast == null) {
                // The toast is created once and reused; later calls only rebuild its view from the
                // given context.
                toast = new Toast(context);
            }
            toast.setDuration(Toast.LENGTH_SHORT);
            View toastView = View.inflate(context, R.layout.toast_layout, null);//自定义Toast样式
            textView = (TextView) toastView.findViewById(R.id.tv_toast);
            toast.setView(toastView);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        }
    }
}
