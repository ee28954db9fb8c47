/*
 * Creates a RechargeResultModel and registers itself as that model's listener. It keeps the
 * context and the view but calls nothing on either.
 */
package com.zalvilix.app.ui.activity.mine.rechargeresult;

import android.content.Context;

public class RechargeResultPresenter implements RechargeResultModel.ResultListener{
    private Context context;

    private RechargeResultView view;

    private RechargeResultModel model;

    public RechargeResultPresenter(Context context, RechargeResultView view) {
        this.context = context;
        this.view = view;

        model = new RechargeResultModel(context);
        model.setListener(this);
    }
}
