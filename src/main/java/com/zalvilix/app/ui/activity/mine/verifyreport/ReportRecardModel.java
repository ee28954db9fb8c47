/*
 * Requests the person report list for a verification code through the gateway and keeps the items
 * from the last successful answer. Every outcome is reported to one ReportRecardListener. A
 * decoded answer goes through handleResponse. Network loss, transport failure, server errors and
 * raw status answers each go to their own listener method. setCallback must be called before
 * loadReportList, because every branch calls the listener directly.
 */
package com.zalvilix.app.ui.activity.mine.verifyreport;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.PersonReportListBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.Constants;

import java.util.List;

/**
 * 报告列表页面数据层
 */

public class ReportRecardModel {
    private Context       context;
    private ReportRecardListener callback;

    /**
     * Null until the first successful answer and replaced only on success. A failed refresh
     * therefore leaves the previous list in place for getReportList.
     */
    private List<PersonReportListBean.PersonReportListItem> reportList; // 报告列表集合

    public ReportRecardModel(Context context) {
        this.context = context;         // 上下文
    }

    public void setCallback(ReportRecardListener callback) {
        this.callback = callback;
    }

    /**
     * 获取报告列表数据
     */
    public List<PersonReportListBean.PersonReportListItem> getReportList() {
        return reportList;
    }

    /**
     * 请求报告列表
     * @param verifyCode            认证编号
     */
    public void loadReportList(final String verifyCode) {
        AbsGateway.getInstance().findPersonReportList(context, verifyCode, new ResultCallback() {
            @Override
            public void onResponse(Object data) {
                // The decoded object is cast here so that handleResponse can read it as a typed
                // PersonReportListBean answer.
                handleResponse((ResultDecode) data);
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();

                // 网络异常
                callback.onNoNetwork();
            }

            @Override
            public void onFailure(Exception e) {
                // Code 0 tells the presenter to show the timeout text as given rather than mapping
                // a code.
                super.onFailure(e);

                // 请求失败，返回超时信息
                callback.onRequestFailed(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);

                // Server errors carry a code and a message, but the listener receives neither and
                // shows its generic failure text.
                callback.onLoadError();
            }

            /**
             * 请求结果处理
             */
            public void handleResponse(ResultDecode<PersonReportListBean> data) {
                super.onResponse(data);

                PersonReportListBean reports = data.getCiphertext();
                // Only a result equal to Constants.errorCode1001 counts as success and stores the
                // items. Any other result shows resultInfo, or a text mapped from the result code
                // when resultInfo is empty. A missing body is treated as a load error.
                if (reports != null && TextUtils.equals(reports.getResult(), Constants.errorCode1001)) {
                    reportList = reports.getItem();
                    callback.onReportsLoaded();
                } else if (reports != null) {
                    if (TextUtils.isEmpty(reports.getResultInfo())) {
                        callback.onMessage(ErrorCodeUtils.httpErrorCode(reports.getResult()));
                    } else {
                        callback.onMessage(reports.getResultInfo());
                    }
                } else {
                    callback.onLoadError();
                }
            }

            @Override
            public void onResponse(int status, String response) {
                super.onResponse(status, response);
                // A raw status and body answer is passed on as a failure, so the presenter maps
                // the status to a message when the body is empty.
                callback.onRequestFailed(status, response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * 报告列表回调接口
     */
    public interface ReportRecardListener {
        /**
         * 报告列表请求成功
         */
        void onReportsLoaded();
        /**
         * 请求失败
         * @param code                      错误编号
         * @param message                   错误信息
         */
        void onRequestFailed(int code, String message);

        /**
         * 显示消息
         * @param message               消息类容
         */
        void onMessage(String message);

        /**
         * 网络异常
         */
        void onNoNetwork();

        /**
         * 错误
         */
        void onLoadError();
    }
}
