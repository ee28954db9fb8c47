/*
 * Connects a talent pool screen to TalentPoolModel. The view calls the load and send methods here,
 * and each one is passed unchanged to a single model request. The model answers through the
 * Callback methods, which this class turns into view updates. The lists are kept in the model, so
 * the getters and setters here only pass through to it. Each success callback maps to one view
 * method, and the error callbacks choose a message and then an error or no-network state.
 */
package com.zalvilix.app.ui.activity.mine.talentpool;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.MyAuthorizationBean;
import com.zalvilix.app.entity.VerifyReportItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;

import java.util.List;

public class TalentPoolPresenter implements TalentPoolModel.Callback {

    protected Context context;
    protected TalentPoolView view;
    protected TalentPoolModel dataModel;


    public TalentPoolPresenter(Context context, TalentPoolView view) {
        this.context = context;
        this.view = view;

        // The model is created for each presenter and given this presenter as its callback before
        // any request can be made, so its results reach this presenter's view.
        dataModel = new TalentPoolModel(context);
        dataModel.setCallback(this);
    }

    public List<VerifyReportItemBean> getVerifyReports() {
        return this.dataModel.getVerifyReports();
    }

    public void setVerifyReports(List<VerifyReportItemBean> reports) {
        dataModel.setVerifyReports(reports);
    }

    public List<MyAuthorizationBean.MyAuthorItemBean> getAuthorizations() {
        return this.dataModel.getAuthorizations();
    }

    public void setAuthorizations(List<MyAuthorizationBean.MyAuthorItemBean> authorizations) {
        this.dataModel.setAuthorizations(authorizations);
    }

    public boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // The list counts as at the bottom when the visible height plus the scrolled distance
            // reaches the full content height. For example, extent 800 + offset 1200 >= range 2000
            // gives true. A null list counts as not at the bottom.
            return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
        } else return false;
    }

    public void loadVerifyReports(String pageCode, String pageNum, boolean isRefresh) {
        dataModel.loadAllResume(pageCode, pageNum, isRefresh);
    }

    public void loadAuthorizations(String pageCode, String pageNum, boolean isRefresh) {
        dataModel.loadInVerifyList(pageCode, pageNum, isRefresh);
    }

    public void loadTalentRecords(String verifyCode, String sourceCode, boolean isRefresh) {
        dataModel.loadChangingList(verifyCode, sourceCode, isRefresh);
    }

    public void loadTalentDetails(String verifyCode, String sourceCode, boolean isRefresh) {
        dataModel.loadOverdueList(verifyCode, sourceCode, isRefresh);
    }

    public void loadMessages(String userCode) {
        dataModel.sendReAuthSms(userCode);
    }

    public void showMessage(String message) {
        dataModel.sendUrgeSms(message);
    }

    public void loadRecords(String verifyCode) {
        dataModel.sendUpdateResumeSms(verifyCode);
    }

    @Override
    public void onDataLoaded() {
        view.showVerifyReports();
    }

    @Override
    public void onEmptyData() {
        view.showAuthorizations();
    }

    @Override
    public void onReAuthSmsSent() {
        view.showTalentRecords();
    }

    @Override
    public void onUrgeSmsSent() {
        view.showTalentDetails();
    }

    @Override
    public void onResultError(String message, boolean isEntity) {
        view.showMessage(message);
        // The message is always shown, but the error state only replaces the page when isEntity is
        // true.
        if (isEntity) {
            view.showErrorState();
        }
    }

    @Override
    public void onRequestError(int code, String message) {
        // Code 0 shows the message as given. A nonzero code with empty text is mapped to a stock
        // message, so 404 becomes httpErrorCode("404"). In every case the error state follows.
        if (code == 0) {
            view.showMessage(message);
        } else if (TextUtils.isEmpty(message)) {
            view.showMessage(ErrorCodeUtils.httpErrorCode("" + code));
        } else {
            view.showMessage(message);
        }
        view.showErrorState();
    }

    @Override
    public void onNoNetwork() {
        view.showNoNetwork();
    }

    @Override
    public void onRequestFailed() {
        view.showMessage(context.getResources().getString(R.string.string_http_failure));
        view.showLoadError();
    }
}
