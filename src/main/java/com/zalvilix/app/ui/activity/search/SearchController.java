/*
 * Sits between a search screen and SearchPresenter: the screen calls searchVerify and sendUrgeSms,
 * which pass straight to the presenter. The presenter reports each outcome back through the
 * SearchListener methods here, and each one becomes a SearchView call. The constructor registers
 * this object as the presenter's listener before any request can be started. It also checks
 * keywords, builds request parameters from the presenter's item list, shows a reusable message
 * dialog and tests whether a list is scrolled to its end.
 */
package com.zalvilix.app.ui.activity.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.SearchItem;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchController implements SearchPresenter.SearchListener {

    private Context context;
    private SearchView view;

    private SearchPresenter searchModel;
    private CustomConfirmDialog messageDialog;

    public SearchController(Context context, SearchView view){
        this.context = context;
        this.view = view;
        searchModel = new SearchPresenter(context);
        searchModel.setListener(this);
    }

    public List<SearchItem> getItems() {
        return searchModel.getItems();
    }

    public void searchVerify(String searchContent, String verifyCode, String pageIndex, boolean resetBaseList, boolean isExpansion){
        searchModel.searchVerify(searchContent, verifyCode, pageIndex, resetBaseList, isExpansion);
    }

    public void sendUrgeSms(String verifyCode) {
        searchModel.sendUrgeSms(verifyCode);
    }


    /**
     * Returns false for null or empty text after showing a toast, so callers can stop before
     * searching.
     */
    public boolean validateKeyword(String keyword) {
        boolean valid = true;
        if (TextUtils.isEmpty(keyword)) {
            view.showToast(context.getResources().getString(R.string.string_search_content_null));
            valid = false;
        }
        return valid;
    }

    /**
     * Joins the names and codes of the selected items in the list the presenter's last search
     * stored. For example, selected items named A and B with codes a1 and b2 give verifyName
     * "A,B", verifyCode "a1,b2" and num "2"; with none selected both lists are empty and num is
     * "0".
     */
    public Map<String, String> buildVerifyParams(){
        Map<String, String> params;
        List<SearchItem> verifyList = getItems();
        StringBuffer verifyNames = new StringBuffer();
        StringBuffer verifyCodes = new StringBuffer();
        int size = 0;
        for(int i = 0; i < verifyList.size(); i++){
            SearchItem item = verifyList.get(i);
            if( item.isSelected()){
                verifyNames.append(item.getVerifyName()).append(",");
                verifyCodes.append(item.getVerifyCode()).append(",");
                size++;
            }
        }
        // Each selected item leaves a trailing comma, so the last one is removed; skipping this
        // for an empty buffer keeps lastIndexOf from returning -1.
        if(verifyNames.length() > 0){
            verifyNames.deleteCharAt(verifyNames.lastIndexOf(","));
            verifyCodes.deleteCharAt(verifyCodes.lastIndexOf(","));
        }
        params = new HashMap<>();
        params.put("verifyName", verifyNames.toString());
        params.put("verifyCode", verifyCodes.toString());
        params.put("num", size + "");
        return params;
    }



    public void showMessage(String message) {
        // The dialog is created on first use and reused by later calls.
        if (messageDialog == null) {
            messageDialog = new CustomConfirmDialog(context, null);
        }
        messageDialog.showDialogWithCallbackFlag(message, context.getString(R.string.string_know_dialog), false, true);
    }




    /**
     * True when visible height plus scroll offset reaches the content height, e.g. 800 + 1200 >=
     * 2000; a null view gives false.
     */
    public boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView != null && (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onResultsLoaded() {
        view.showResults();
    }

    @Override
    public void onResultsEmpty() {
        view.reload();
    }

    @Override
    public void onUrgeSent() {
        view.showSmsSuccess();
    }

    @Override
    public void onNoNetwork() {
        view.onLoadDone();
    }

    @Override
    public void onErrorMessage(String msg, boolean dismiss) {
        view.showToast(msg);
        if (dismiss) {
            view.showLoading();
        }
    }

    @Override
    public void onVerifyFailed(String msg) {
        view.showLoading();
        view.showToast(msg);
    }

    /**
     * Codes 0 and 1 arrive with a ready message from the presenter and are shown as given; for
     * other codes an empty message is replaced by ErrorCodeUtils' text for that code.
     */
    @Override
    public void onFailure6(int code, String msg) {
        view.showLoading();
        if (code==0 || code==1) {
            view.showToast(msg);
        } else {
            if (TextUtils.isEmpty(msg)) {
                view.showToast(ErrorCodeUtils.httpErrorCode(code + ""));
            } else {
                view.showToast(msg);
            }
        }
    }

    @Override
    public void onRequestError() {
        view.showDataError();
        view.showToast(context.getResources().getString(R.string.string_http_failure));
    }
}
