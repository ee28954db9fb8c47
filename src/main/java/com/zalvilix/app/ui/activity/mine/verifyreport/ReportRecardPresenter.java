/*
 * Links the report list screen to ReportRecardModel. It creates the model, registers itself as the
 * model's listener, forwards load requests and turns each listener call into view updates. Every
 * failure path except onNoNetwork first puts the view into its load error state and then shows a
 * toast.
 */
package com.zalvilix.app.ui.activity.mine.verifyreport;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.PersonReportListBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;

import java.util.List;

/**
 * 报告列表页面P层
 */

public class ReportRecardPresenter implements ReportRecardModel.ReportRecardListener {
    private Context context;
    private ReportRecardView view;
    private ReportRecardModel model;

    public ReportRecardPresenter(Context context, ReportRecardView view) {
        this.context = context;
        this.view = view;
        model = new ReportRecardModel(context);
        model.setCallback(this);
    }

    /**
     * 获取报告列表
     */
    public List<PersonReportListBean.PersonReportListItem> getReportList() {
        return model.getReportList();
    }

    /**
     * 请求报告列表
     */
    public void loadReports(String verifyCode) {
        model.loadReportList(verifyCode);
    }

    @Override
    public void onReportsLoaded() {
        view.showReportList();
    }

    /**
     * Every failure first puts the status view into the load error state, then shows a toast.
     * Code 0 keeps the text as given, and other codes with empty text use the mapped message.
     */
    @Override
    public void onRequestFailed(int code, String message) {
        view.showLoadError();

        if (code == 0) {
            view.showMessage(message);
        } else if (TextUtils.isEmpty(message)) {
            view.showMessage(ErrorCodeUtils.httpErrorCode("" + code));
        } else {
            view.showMessage(message);
        }
    }

    @Override
    public void onMessage(String message) {
        // A server message is handled as a failure: the error state comes first, then the text.
        view.showLoadError();
        view.showMessage(message);
    }

    @Override
    public void onNoNetwork() {
        // No network only calls showContent. On the activity, that stops the spinner and shows the
        // error state, with no toast.
        view.showContent();
    }

    @Override
    public void onLoadError() {
        view.showLoadError();
        view.showMessage(context.getResources().getString(R.string.string_http_failure));
    }
}
