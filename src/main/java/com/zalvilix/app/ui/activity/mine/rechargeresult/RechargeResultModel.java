/*
 * Holds a context and a ResultListener for the recharge result screen. The listener interface
 * declares no methods, so nothing is called on it.
 */
package com.zalvilix.app.ui.activity.mine.rechargeresult;

import android.content.Context;

public class RechargeResultModel {
    private Context context;

    private ResultListener listener;

    public RechargeResultModel(Context context) {
        this.context = context;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {

    }
}
