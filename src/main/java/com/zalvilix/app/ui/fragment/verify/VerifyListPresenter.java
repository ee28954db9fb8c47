/*
 * Sits between VerifyFragment and VerifyListLoader. It creates the loader with itself as callback,
 * forwards load requests and list access to it, and turns each loader outcome into VerifyView
 * calls. Result and HTTP errors switch the view to its loading state and show a toast.
 */
package com.zalvilix.app.ui.fragment.verify;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.VerifyFragBean.VerifyFragItem;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;

import java.util.List;

public class VerifyListPresenter implements VerifyListLoader.VerifyListCallback {

    private VerifyListLoader loader;
    private VerifyView view;
    private Context context;

    public VerifyListPresenter(Context context, VerifyView view) {
        this.context = context;
        this.view = view;
        loader = new VerifyListLoader(context);
        loader.setCallback(this);
    }

    public List<VerifyFragItem> getVerifyItems() {
        return loader.getVerifyItems();
    }

    public void setVerifyItems(List<VerifyFragItem> verifyItems) {
        loader.setVerifyItems(verifyItems);
    }

    public void loadAllVerify(String pageIndex,String pageSize,boolean isRef){
        loader.loadAllVerify(pageIndex, pageSize, isRef);
    }

    public void loadAlreadyVerify(String pageIndex,String pageSize,boolean isRef){
        loader.loadAlreadyVerify(pageIndex, pageSize, isRef);
    }

    public void loadDoingVerify(String pageIndex,String pageSize,boolean isRef){
        loader.loadDoingVerify(pageIndex, pageSize, isRef);
    }

    /**
     * Bottom means the visible extent plus the scroll offset reaches the content range. Example:
     * extent 800 plus offset 1200 gives 2000, which meets a range of 2000, so the result is true.
     * A null view gives false.
     */
    public boolean isScrolledToBottom(RecyclerView recyclerView) {
        if(recyclerView!=null)
            if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
                return true;
            else
                return false;

        return false;
    }

    @Override
    public void onListLoaded() {
        view.showHomeConfig();
    }

    @Override
    public void onNoNetwork() {
        view.showLoadFailed();
    }

    @Override
    public void onEmpty() {
        view.reloadItems();
    }

    @Override
    public void onResultError(String message) {
        view.showLoading();
        view.showToast(message);
    }

    /**
     * Code 0 carries a ready message. Other codes use the server text when present, and otherwise
     * the text ErrorCodeUtils maps from the code.
     */
    @Override
    public void onHttpError(int errCode, String errInfo) {
        view.showLoading();
        if (errCode == 0) {
            view.showToast(errInfo);
        } else {
            if (TextUtils.isEmpty(errInfo)) {
                view.showToast(ErrorCodeUtils.httpErrorCode("" + errCode));
            } else {
                view.showToast(errInfo);
            }
        }
    }

    @Override
    public void onFailure9() {
        view.showDataError();
        if (context != null)
            view.showToast(context.getResources().getString(R.string.string_http_failure));

    }
}
