/*
 * Display contract the presenter drives: no-network state, content state, toast messages and the
 * loaded list.
 */
package com.zalvilix.app.ui.activity.verify.result.educationresult;

public interface EducationVerifyResultView {

    /**
     * 显示无网络
     */
    void showNoNetwork();

    /**
     * 显示内容
     */
    void showContent();

    /**
     * 显示信息
     * @param msg
     */
    void showToast(String msg);

    /**
     * 显示教育列表
     */
    void showEducationList();
}
