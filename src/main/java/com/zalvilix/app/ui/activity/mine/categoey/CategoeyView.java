/*
 * The display states a category screen must support, driven by CategoeyPresenter, plus a toast for
 * messages.
 */
package com.zalvilix.app.ui.activity.mine.categoey;

/**
 * 体系页面接口
 */

public interface CategoeyView {
    /**
     * 显示状态信息
     */
    void showToast(String message);

    void showContent();

    void showLoading();

    void showEmpty();

    void showError();
}
