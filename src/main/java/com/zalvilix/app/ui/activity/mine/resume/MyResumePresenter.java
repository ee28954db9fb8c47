/*
 * Connects the resume screen to its list model. It forwards load and search calls to
 * ResumeListModel and registers itself as that model's view, so the model's callbacks come here
 * and are passed on to the MineActionListener. Error and failure callbacks are turned into toast
 * text for the view. Email, popup and report-code handling come from VerifyReportPresenter.
 */
package com.zalvilix.app.ui.activity.mine.resume;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.VerifyReportItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.ui.activity.mine.MineActionListener;
import com.zalvilix.app.ui.activity.mine.ReportPresenter;
import com.zalvilix.app.ui.activity.mine.VerifyReportPresenter;
import com.zalvilix.app.views.dialog.EmailDialog;
import com.zalvilix.app.views.popup.EmailPopup;

import java.util.List;

public class MyResumePresenter extends VerifyReportPresenter implements ReportPresenter.ReportView {

    private ResumeListModel mModel;
    private Context mContext;
    private MineActionListener mView;

    public MyResumePresenter(Context context, MineActionListener view, EmailPopup.EmailPopupListener popupListener, EmailDialog.EmailDialogListener dialogListener, String type) {
        // The popup and dialog listeners are passed to the superclass in the opposite order from
        // this constructor's parameters.
        super(context, view, dialogListener, popupListener, type);
        mContext = context;
        mView = view;
        mModel = new ResumeListModel(context);
        // The presenter registers as the model's view, so load results come back through the
        // overrides below.
        mModel.setView(this);
        // The confirm type (report id) starts empty.
        setReportId("");
    }

    public List<VerifyReportItemBean> getResumeList() {
        return mModel.getVerifyReportItems();
    }

    public void loadResumes(String index, String total, boolean showDialog) {
        mModel.loadAllResumes(index, total, showDialog);
    }

    public void searchResumes(String index, String total, String keyword, boolean showDialog) {
        mModel.searchResumes(index, total, keyword, showDialog);
    }

    public void requestKeyword(String requestKeyword) {
        mModel.reAuthenSendSms(requestKeyword);
    }

    @Override
    public boolean isAtBottom(RecyclerView recyclerView) {
        // The list counts as at the bottom when the visible extent plus the scroll offset reaches
        // the total range. Example: range 2000, extent 800 and offset 1200 gives true. A list
        // shorter than the screen has extent equal to range, so it is always at the bottom.
        return recyclerView != null && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    @Override
    public boolean checkSearchContent(String text) {
        if (TextUtils.isEmpty(text)) {
            mView.showToast(mContext.getResources().getString(R.string.string_search_content_null));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onReAuthSent() {
        mView.onReAuthSent();
    }

    @Override
    public void onHtmlLoaded() {
        mView.onHtmlLoaded();
    }

    @Override
    public void onVerifyListEmpty() {
        // The view shows the empty state for an empty list.
        mView.onVerifyListEmpty();
    }

    @Override
    public void showMessage(String message) {
        mView.showToast(message);

    }

    @Override
    public void showReAuthMessage(String message, boolean isEmpty) {

    }

    @Override
    public void showRequestError(int code, String message) {
        // Code 0 passes the message through as it is. Other codes use the server message when
        // there is one, and otherwise the text that ErrorCodeUtils maps the code to.
        if (code == 0) {
            mView.showToast(message);
        } else {
            if (TextUtils.isEmpty(message)) {
                mView.showToast(ErrorCodeUtils.httpErrorCode("" + code));
            } else {
                mView.showToast(message);
            }
        }
    }

    @Override
    public void onNetworkUnavailable() {
        mView.onNetworkUnavailable();
    }

    @Override
    public void onRequestFailed() {
        // A failure shows a failure toast, then reuses the no-network path so the spinner stops
        // and the content stays.
        mView.showToast(mContext.getResources().getString(R.string.string_http_failure));
        mView.onNetworkUnavailable();
    }

    
}
