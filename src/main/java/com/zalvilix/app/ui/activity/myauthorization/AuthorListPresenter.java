/*
 * Backs the authorization list screens: it forwards page loads to AuthorListModel, relays the
 * model's outcomes to an AuthorListView, and turns the selections in both lists into request
 * parameters. Codes given to setSelectedCodes are applied as selection marks the first time each
 * list is read through its getter. getSelectedParams then reads those marks back from both lists,
 * so the marking and the collecting work on the same items the model holds.
 */
package com.zalvilix.app.ui.activity.myauthorization;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.MyAuthorizationBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthorListPresenter implements AuthorListModel.ListModelListener {
    protected AuthorListView view;
    protected Context context;
    private AuthorListModel model;
    private String selectCodes;
    private CustomConfirmDialog knowDialog;
    //列表是否完成重新赋值选中状态
    private boolean completeVerfyListChoose = false;
    /**
     * Same role as the flag above, for verifiedList.
     */
    private boolean completeVerifiedListChoose = false;

    public AuthorListPresenter(Context context, AuthorListView view) {
        this.context = context;
        this.view = view;
        model = new AuthorListModel(context);
        model.setListener(this);
    }

    public List<MyAuthorizationBean.MyAuthorItemBean> getVerifyList() {
        List<MyAuthorizationBean.MyAuthorItemBean> verifyList = model.getVerifyList();
        // The flag is set even when no codes were given, so marking runs at most once per list.
        // Codes set later, or a list that a refresh swaps in, are not marked.
        if(!TextUtils.isEmpty(selectCodes) && !completeVerfyListChoose)
            updataChoiceData(verifyList);
        completeVerfyListChoose = true;
        return verifyList;
    }

    public void setVerifyList(List<MyAuthorizationBean.MyAuthorItemBean> verifyList) {
        model.setVerifyList(verifyList);
    }

    private void updataChoiceData(List<MyAuthorizationBean.MyAuthorItemBean> verifyList){
        // Splits the comma-separated codes and marks every item whose verify code equals one of
        // them; with "c1,c2", items coded c1 or c2 become selected. It never clears a selection.
        String[] codes = selectCodes.split(",");
        for(int i = 0;i < codes.length;i ++){
            for(int j = 0;j < verifyList.size();j ++){
                if(TextUtils.equals(verifyList.get(j).getVerifyCode(),codes[i]))
                    verifyList.get(j).setSelected(true);
            }
        }
    }

    public List<MyAuthorizationBean.MyAuthorItemBean> getVerifiedList() {
        List<MyAuthorizationBean.MyAuthorItemBean> verifiedList = model.getVerifiedList();
        if(!TextUtils.isEmpty(selectCodes) && !completeVerifiedListChoose)
            updataChoiceData(verifiedList);
        completeVerifiedListChoose = true;
        return verifiedList;
    }

    public void showMessage(String msg){
        // Created once with no listener, then reused for later messages.
        if(knowDialog == null){
            knowDialog = new CustomConfirmDialog(context,null);
            knowDialog.showDialogWithCallbackFlag(msg,context.getString(R.string.string_know_dialog),false,true);
        } else {
            knowDialog.showDialogWithCallbackFlag(msg,context.getString(R.string.string_know_dialog),false,true);
        }
    }

    public void setSelectedCodes(String selectCodes){
        this.selectCodes = selectCodes;
    }

    /**
     * Collects the selected items from the main list first, then from verifiedList. Example:
     * selected items n1/c1 and n2/c2 give verifyName "n1,n2", verifyCode "c1,c2" and num "2"; with
     * nothing selected both strings are empty and num is "0".
     */
    public Map<String,String> getSelectedParams() {
        Map<String, String> result = new HashMap<>();
        StringBuffer verifyNames = new StringBuffer();
        StringBuffer verifyCodes = new StringBuffer();
        int num = 0;
        List<MyAuthorizationBean.MyAuthorItemBean> verifyList = model.getVerifyList();
        List<MyAuthorizationBean.MyAuthorItemBean> verifiedList = model.getVerifiedList();
        if (verifyList != null) {
            for (int i = 0; i < verifyList.size(); i++) {
                if (verifyList.get(i).isSelected()) {
                    verifyNames.append(verifyList.get(i).getVerifyName()).append(",");
                    verifyCodes.append(verifyList.get(i).getVerifyCode()).append(",");
                    num++;
                }
            }
        }

        if (verifiedList != null) {
            for (int i = 0; i < verifiedList.size(); i++) {
                if (verifiedList.get(i).isSelected()) {
                    verifyNames.append(verifiedList.get(i).getVerifyName()).append(",");
                    verifyCodes.append(verifiedList.get(i).getVerifyCode()).append(",");
                    num++;
                }
            }
        }

        // Names and codes are appended in pairs, so both buffers end with one trailing comma, and
        // removing the last comma from each drops it.
        if(verifyNames.length() > 0){
            verifyNames.deleteCharAt(verifyNames.lastIndexOf(","));
            verifyCodes.deleteCharAt(verifyCodes.lastIndexOf(","));
        }

        result.put("verifyName",verifyNames.toString());
        result.put("verifyCode",verifyCodes.toString());
        result.put("num","" + num);
        return result;
    }

    //判断RecyclerView是否滑到底部
    public boolean isScrolledToBottom(RecyclerView mLvMessageShow) {
        if (mLvMessageShow == null)
            return false;
        // The bottom is reached when the visible extent plus the offset covers the range; extent
        // 800 plus offset 1200 against range 2000 gives true.
        return mLvMessageShow.computeVerticalScrollExtent() + mLvMessageShow.computeVerticalScrollOffset() >= mLvMessageShow.computeVerticalScrollRange();
    }

    public void loadVerifyList(String pageStart,String pageSize,boolean isClean) {
        this.model.loadVerify(pageStart,pageSize,isClean);
    }

    public void loadAlreadyVerified(String pageStart,String pageSize,boolean isClean) {
        this.model.loadAlreadyVerified(pageStart,pageSize,isClean);
    }

    public void loadInVerify(String pageStart,String pageSize,boolean isClean) {
        this.model.loadInVerify(pageStart,pageSize,isClean);
    }

    public void loadVerifiedList(String packageCode,String pageStart, String pageSize,boolean isClean) {
        this.model.loadVerifiedList(packageCode,pageStart,pageSize,isClean);
    }

    public void loadVerifyingList(String packageCode,String pageStart,String pageSize,boolean isClean) {
        this.model.loadVerifyingList(packageCode, pageStart,pageSize, isClean);
    }

    @Override
    public void onLoadComplete(boolean isMain) {
        view.setLoadComplete(isMain);
    }

    @Override
    public void onListCleared() {
        view.showEmpty();
    }

    @Override
    public void onErrorMessage(String errorMsg) {
        // Errors end the loading indicator as well as showing their text.
        view.showMessage(errorMsg);
        view.hideLoading();
    }

    @Override
    public void onNoNetwork() {
        // No message is shown here; the view switches to its own no-network state.
        view.showNoNetwork();
    }

    @Override
    public void onRequestError(int errorCode, String errorMsg) {
        // Code 0 carries a ready message. Other codes prefer the server's text and fall back to
        // ErrorCodeUtils.httpErrorCode of the code as a string.
        if (errorCode == 0) {
            view.showMessage(errorMsg);
        } else {
            if (TextUtils.isEmpty(errorMsg))
                view.showMessage(ErrorCodeUtils.httpErrorCode(errorCode + ""));
            else
                view.showMessage(errorMsg);
        }
        view.hideLoading();
    }

    @Override
    public void onHttpFailure() {
        view.showMessage(context.getResources().getString(R.string.string_http_failure));
        // Unlike the other error paths, this one ends a refresh instead of calling hideLoading.
        view.finishRefresh();
    }
}
