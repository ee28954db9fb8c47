/*
 * Loads pages of authorization items from several gateway endpoints into one of two lists and
 * tells a ListModelListener how each load ended. Four loaders fill verifyList, the main list, and
 * loadVerifiedList fills verifiedList; each passes a new ListResultCallback carrying the clean
 * flag and its target list. A clean load replaces the target list and raises its refresh
 * generation when the request is built, so an older load-more that returns later is dropped
 * instead of appended. setListener must be called before loading, because the callbacks use
 * listener without a null check.
 */
package com.zalvilix.app.ui.activity.myauthorization;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.MyAuthorizationBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;

import java.util.ArrayList;
import java.util.List;

public class AuthorListModel {
    private Context context;
    /**
     * Main list. A clean load replaces this field, so a reference a caller obtained earlier stops
     * tracking later loads.
     */
    private List<MyAuthorizationBean.MyAuthorItemBean> verifyList;
    private List<MyAuthorizationBean.MyAuthorItemBean> verifiedList;
    /**
     * Counts the refreshes of verifyList (index 0) and verifiedList (index 1), so a load-more
     * started before the latest refresh does not append to it.
     */
    private final int[] refreshGenerations = new int[2];
    private ListModelListener listener;

    public AuthorListModel(Context context) {
        this.context = context;
        this.verifyList = new ArrayList<>();
        this.verifiedList = new ArrayList<>();
    }

    /**
     * Returns the field itself, so later appends show through it until a clean load swaps in a new
     * list.
     */
    public List<MyAuthorizationBean.MyAuthorItemBean> getVerifiedList() {
        return verifiedList;
    }

    public void setListener(ListModelListener listener) {
        this.listener = listener;
    }

    public List<MyAuthorizationBean.MyAuthorItemBean> getVerifyList() {
        return verifyList;
    }

    public void setVerifyList(List<MyAuthorizationBean.MyAuthorItemBean> verifyList) {
        // Swapping the list here leaves the refresh generation unchanged, so a load-more already
        // in flight can still append to the new list.
        this.verifyList = verifyList;
    }

    public void loadAlreadyVerified(String pageStart,String pageSize,boolean isClean) {
        AbsGateway.getInstance().findAlreadyVerifyList(context, pageStart,pageSize,new ListResultCallback(isClean,true));
    }

    public void loadInVerify(String pageStart,String pageSize,boolean isClean) {
        AbsGateway.getInstance().findInVerifyList(context, pageStart,pageSize,new ListResultCallback(isClean,true));
    }

    public void loadVerify(String pageStart,String pageSize,boolean isClean) {
        AbsGateway.getInstance().findVerifyList(context, pageStart,pageSize,new ListResultCallback(isClean,true));
    }

    public void loadVerifiedList(String packageCode, String pageStart,String pageSize,boolean isClean) {
        // The only loader that targets verifiedList; packageCode goes to the gateway unchanged.
        AbsGateway.getInstance().findVerifiedList(context, packageCode, pageStart,pageSize,new ListResultCallback(isClean,false));
    }

    public void loadVerifyingList(String packageCode,String pageStart,String pageSize,boolean isClean) {
        AbsGateway.getInstance().findVerifyingList(context, packageCode, pageStart, pageSize,new ListResultCallback(isClean,true));
    }

    private class ListResultCallback extends ResultCallback {
        private boolean isClean;
        private boolean isMain;
        /**
         * The target list's refresh count when this load was started.
         */
        private final int generation;
        /**
         * Runs when the request is built, before it is sent, so a clean load claims its generation
         * at once. Example: the main generation is 1 and load-more B takes 1; refresh C raises it
         * to 2 and takes 2; when B returns, 1 differs from 2 and its page is dropped.
         */
        public ListResultCallback(boolean isClean,boolean isMain) {
            super();
            this.isClean = isClean;
            this.isMain = isMain;
            if (isClean) {
                refreshGenerations[isMain ? 0 : 1]++;
            }
            generation = refreshGenerations[isMain ? 0 : 1];
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(Object obj) {
            ResultDecode<MyAuthorizationBean> result = (ResultDecode<MyAuthorizationBean>) obj;
            handleResult(result);
        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            listener.onNoNetwork();
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            // Exceptions are reported with code 0 and a ready timeout message.
            listener.onRequestError(0, context.getResources().getString(R.string.string_net_time_error));
        }

        @Override
        public void onError(int error_code, String errorMsg) {
            super.onError(error_code, errorMsg);
            listener.onHttpFailure();
        }

        public void handleResult(ResultDecode<MyAuthorizationBean> result) {
            super.onResponse(result);
            MyAuthorizationBean baseBean = result.getCiphertext();
            if (baseBean == null) {
                listener.onRequestError(0, context.getResources().getString(R.string.string_data_error));
                return;
            }
            String token = baseBean.getResult();
            // Only the success code changes a list. Any other code becomes a message from
            // resultInfo or, when that is empty, from ErrorCodeUtils mapped by the code.
            if (TextUtils.equals(token, Constants.errorCode1001)) {
                // Only the exact string "0" counts as an empty page; a null count takes the
                // non-empty branch.
                if (!TextUtils.equals(baseBean.getItemCount(), "0")) {
                    if (isClean) {
                        if (isMain)
                            verifyList = baseBean.getItem();
                        else
                            verifiedList = baseBean.getItem();
                    } else if (generation == refreshGenerations[isMain ? 0 : 1]) {
                        // A page started before the target list's latest refresh is dropped.
                        if (isMain)
                            verifyList.addAll(baseBean.getItem());
                        else
                            verifiedList.addAll(baseBean.getItem());
                    }
                    // Fires even when a stale page was dropped, so the view still ends its loading
                    // state.
                    listener.onLoadComplete(isMain);
                } else {
                    // An empty clean load installs a new empty list and reports onListCleared; an
                    // empty load-more only reports completion.
                    if (isClean) {
                        if (isMain)
                            verifyList = new ArrayList<>();
                        else
                            verifiedList = new ArrayList<>();
                        listener.onListCleared();
                    } else {
                        listener.onLoadComplete(isMain);
                    }
                }
            } else {
                if (TextUtils.isEmpty(baseBean.getResultInfo())) listener.onErrorMessage(ErrorCodeUtils.httpErrorCode(baseBean.getResult()));
                else listener.onErrorMessage(baseBean.getResultInfo());
            }
        }

        @Override
        public void onResponse(int error_code, String errorMsg) {
            super.onResponse(error_code, errorMsg);
            listener.onRequestError(error_code, errorMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onStart() {
            super.onStart();
        }
    }

    public interface ListModelListener {
        void onListCleared();

        void onErrorMessage(String errorMsg);

        void onLoadComplete(boolean isMain);

        void onRequestError(int errorCode, String errorMsg);

        void onNoNetwork();

        void onHttpFailure();
    }
}
