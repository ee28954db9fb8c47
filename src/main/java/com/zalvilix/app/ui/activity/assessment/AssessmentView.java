package com.zalvilix.app.ui.activity.assessment;

/**
 * 描  述：加载网络数据 显示界面
 */

public interface AssessmentView {
    /**
     * 无网络或请求出错时调用
     */
    void showNoNetwork();

    /**
     * 数据加载失败
     */
    void showError();

    /**
     * 展示数据
     */
    void showVerifyInfo();

    /**
     * 失败信息
     */
    void showMessage(String message);
}
