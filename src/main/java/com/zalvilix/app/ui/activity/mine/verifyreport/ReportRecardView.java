package com.zalvilix.app.ui.activity.mine.verifyreport;

/**
 * 报告列表页面视图接口
 */

public interface ReportRecardView {
    /**
     * 显示报告列表
     */
    void showReportList();

    /**
     * 显示提示信息
     * @param message           消息类容
     */
    void showMessage(String message);

    /**
     * 显示内容
     */
    void showContent();

    /**
     * 显示数据错误
     */
    void showLoadError();

    /**
     * 显示正在加载提醒
     */
    void showLoading();
}
