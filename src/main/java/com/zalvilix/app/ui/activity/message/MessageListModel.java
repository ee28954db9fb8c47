/*
 * Loads a page of verify, system or wallet messages through AbsGateway and keeps the merged list
 * that getMessages returns. Each load builds a ListCallback that records whether it is a refresh.
 * A successful refresh replaces the list, a load-more appends to it, and the outcome is reported
 * through one Listener method. The listener must be set before any load, since every callback path
 * calls it without a null check.
 */
package com.zalvilix.app.ui.activity.message;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.MessageListBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class MessageListModel {

    public interface Listener {

        void onDataLoaded();

        void onMessageError(String error);

        void onServerError(int responseCode,String error);

        void onNoNetwork();

        void onEmpty();

        void onRequestError();

    }

    private Context context;
    /**
     * Null until the first successful reply; a refresh with zero items sets it to an empty list.
     */
    private List<MessageListBean.MessageListItem> messages;
    /**
     * Counts refreshes, so a load-more started before the latest refresh does not append to it.
     */
    private int refreshGeneration;
    private Listener listener;

    public MessageListModel(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public List<MessageListBean.MessageListItem> getMessages() {
        return messages;
    }

    /**
     * 获取审核消息列表
     * @param pageStart
     * @param pageNum
     * @param isRefreshData
     */
    public void loadVerifyMessages(String pageStart, String pageNum, boolean isRefreshData) {
        // The three loaders differ only in the gateway method; paging and merging are shared
        // through ListCallback.
        AbsGateway.getInstance().findMessageVerifyList(context, pageStart, pageNum, new ListCallback(isRefreshData));
    }

    /**
     * 获取系统消息列表
     * @param pageStart
     * @param pageNum
     * @param isRefreshData
     */
    public void loadSystemMessages(String pageStart, String pageNum, boolean isRefreshData) {
        AbsGateway.getInstance().findMessageysystemList(context, pageStart, pageNum, new ListCallback(isRefreshData));
    }

    /**
     * 获取钱包消息
     * @param pageStart
     * @param pageNum
     * @param isRefreshData
     */
    public void loadWalletMessages(String pageStart, String pageNum, boolean isRefreshData) {
        AbsGateway.getInstance().findMessageWalletList(context,pageStart,pageNum,new ListCallback(isRefreshData));
    }


    private class ListCallback extends ResultCallback {

        private boolean refresh;
        /**
         * The refresh count when this load was started.
         */
        private final int generation;

        public ListCallback(boolean refresh) {
            this.refresh = refresh;
            if (refresh) {
                // Incremented when the request is issued, not when it answers, so the newest
                // refresh owns the list. Example: refreshGeneration is 2, a load-more is issued
                // with generation 2, then a refresh raises it to 3; when the load-more answers, 2
                // != 3 and its items are not appended.
                refreshGeneration++;
            }
            generation = refreshGeneration;
        }

        @Override
        public void onResponse(Object response) {
            ResultDecode<MessageListBean> d = (ResultDecode<MessageListBean>) response;
            handleResult(d);

        }

        @Override
        public void onNoNetWork() {
            super.onNoNetWork();
            listener.onNoNetwork();
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            // A thrown exception is reported as server error code 0 with the timeout text.
            listener.onServerError(0,context.getResources().getString(R.string.string_net_time_error));
        }


        @Override
        public void onError(int errorNo, String strMsg) {
            super.onError(errorNo, strMsg);
            // Gateway errors drop the code and message and report onRequestError.
            listener.onRequestError();
        }

        public void handleResult(ResultDecode<MessageListBean> d) {
            super.onResponse(d);
            MessageListBean bean = d.getCiphertext();
            if(bean != null){
                if(TextUtils.equals(bean.getResult(),Constants.errorCode1001)){
                    // itemCount arrives as a string and is compared with "0" literally.
                    if(!TextUtils.equals(bean.getItemCount(),"0")){
                        if(refresh){
                            messages = bean.getItem();
                        }else if(generation == refreshGeneration){
                            messages.addAll(bean.getItem());
                        }
                        // Called even when a stale load-more was skipped, so the view redraws the
                        // list unchanged.
                        listener.onDataLoaded();
                    }else{
                        if(refresh){
                            messages = new ArrayList<MessageListBean.MessageListItem>();
                            listener.onEmpty();
                        }else{
                            // An empty load-more marks the end of the list: the existing items
                            // stay and the view simply redraws.
                            listener.onDataLoaded();
                        }

                    }
                }else{
                    if(TextUtils.isEmpty(bean.getResultInfo())){
                        // A failure code with no message is turned into text by ErrorCodeUtils.
                        listener.onMessageError(ErrorCodeUtils.httpErrorCode(bean.getResult()));
                    }else{
                        listener.onMessageError(bean.getResultInfo());
                    }
                }
            }else{
                // A reply with no decoded body is reported as server error code 0 with the
                // data-error text.
                listener.onServerError(0,context.getResources().getString(R.string.string_data_error));
            }
        }

        @Override
        public void onResponse(int code, String error) {
            super.onResponse(code, error);
            listener.onServerError(code,error);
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

}
