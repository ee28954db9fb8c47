/*
 * Callbacks the presenter uses to push results to the screen: a money refresh, messages,
 * salary-range completion and saved items for payment.
 */
package com.zalvilix.app.ui.activity.verify.job;

import com.zalvilix.app.entity.JobVerifyItemBean;

import java.util.List;

/**
 * 工作证明MVP-V
 */
public interface JobVerifyView {

    /**
     * 获取金额并更新view
     */
    void updateMoney();

    /**
     * 信息提示
     * @param message
     */
    void showMessage(String message);

    /**
     * 薪资范围加载完成
     */
    void onVerifyDone();

    void showVerifyItems(List<JobVerifyItemBean> list);
}
