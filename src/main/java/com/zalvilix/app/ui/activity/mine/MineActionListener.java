package com.zalvilix.app.ui.activity.mine;

/**
 * View of the report/resume presenters (VerifyReportPresenter and its subclasses): the callbacks
 * that they call on the screen.
 */
public interface MineActionListener {

    void showToast(String message);

    /**
     * HTML内容或认证列表加载完成
     */
    void onHtmlLoaded();

    /**
     * 刷新时认证列表为空
     */
    void onVerifyListEmpty();

    void onPersonListLoaded();

    void onNetworkUnavailable();

    void onRequestFailed();

    void onRequestError();

    /**
     * 修改简历短信发送成功
     */
    void onSmsSent();

    /**
     * 重新授权短信发送成功
     */
    void onReAuthSent();

    void onResumeDeleted();

    void onReportDeleted();

    /**
     * PDF下载链接返回
     */
    void onDownloadUrlReady(String url);

    /**
     * 邮件已发出，收件地址已清空
     */
    void onEmailsCleared();
}
