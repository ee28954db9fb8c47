/*
 * Starts an Alipay payment on a new thread, because PayTask.payV2 runs synchronously. The result
 * map is then posted to a static Handler bound to the looper of the thread that first loaded this
 * class. The handler reads the result status and broadcasts success or failure through
 * Cache.notifyChanged under key 294.
 */
package com.zalvilix.app.framework.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zalvilix.app.framework.monitor.Cache;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.log.Logger;

import java.util.Map;

/**
 * 支付宝类
 */
public class AlipayHelper {
    /**
     * This tag links the message posted by the pay thread to its case in handleMessage.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The cast works because payV2 below always sets msg.obj to the Map that
                    // PayTask returned.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Cache.notifyChanged(294, Constants.enabledInt);
                    } else {
                        // Every other status goes this way; a null status also lands here, because
                        // TextUtils.equals returns false for it.
                        Cache.notifyChanged(294, Constants.disabledInt);
                    }
                    break;
                }
            }
        }
    };

    public static void payV2(final Activity activity, final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Logger.info("msp", result.toString());

                // The result is passed as a message so it is handled on the handler's thread
                // rather than the pay thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在后台线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
