/*
 * Connects a message list screen to MessageListModel. queryMessages, deleteMessages and
 * readMessages forward the page, page size and refresh flag to the model's loadVerifyMessages,
 * loadSystemMessages and loadWalletMessages in that order. The model reports back through the
 * Listener methods, and the presenter turns each one into a MessageView state change or toast. The
 * loaded list stays in the model and is read through getMessageList. Separately, unread counters
 * are reset in shared preferences, and a scroll check tells whether a RecyclerView has reached its
 * bottom.
 */
package com.zalvilix.app.ui.activity.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.entity.MessageListBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.util.prefs.PrefsHelper;

import java.util.List;

public class MessagePresenter implements MessageListModel.Listener {
    private Context context;
    private MessageView view;
    private MessageListModel model;

    public MessagePresenter(Context context,MessageView view) {
        this.context = context;
        this.view = view;
        model = new MessageListModel(context);
        // Registering itself as the model's listener sends every load outcome to the overridden
        // callbacks below, so the model must be created before setListener is called.
        model.setListener(this);
    }

    public List<MessageListBean.MessageListItem> getMessageList(){
        return model.getMessages();
    }

    /**
     * 查询认证消息
     * @param page 页码
     * @param pageSize 每页数量
     * @param refresh 是否刷新
     */
    public void queryMessages(String page, String pageSize, boolean refresh){
        model.loadVerifyMessages(page,pageSize,refresh);
    }

    /**
     * 查询系统消息
     * @param page 页码
     * @param pageSize 每页数量
     * @param refresh 是否刷新
     */
    public void deleteMessages(String page, String pageSize, boolean refresh){
        model.loadSystemMessages(page,pageSize,refresh);
    }

    /**
     * 查询账户消息
     * @param page 页码
     * @param pageSize 每页数量
     * @param refresh 是否刷新
     */
    public void readMessages(String page, String pageSize, boolean refresh){
        model.loadWalletMessages(page,pageSize,refresh);
    }

    /**
     * 清除未读数量
     * @param messageType 消息类型
     */
    public void clearUnreadCount(String messageType){
        // The preferences helper comes from the application instance, not from the context field,
        // so the counters it writes do not depend on which screen built this presenter.
        PrefsHelper prefsHelper = PrefsHelper.getInstance(MyApplication.getInstance());
        // Only one of three counters is reset to "0", chosen by matching messageType against the
        // three constants; an unmatched or null type writes nothing, but commit2 still runs.
        if (TextUtils.equals(messageType, Constants.errorCode11001)){
            prefsHelper.putString2("systemMessageCount","0");
        }else if (TextUtils.equals(messageType,Constants.errorCode11002)){
            prefsHelper.putString2("verifyMessageCount","0");
        }else if (TextUtils.equals(messageType,Constants.errorCode11003)){
            prefsHelper.putString2("accountMessageCount","0");
        }
        prefsHelper.commit2();
    }

    /**
     * 是否滑动到底部
     * @param view 列表
     * @return 是否已到底部
     */
    public boolean isScrolledToBottom(RecyclerView view) {
        // A null view counts as not at the bottom; for example extent 800 plus offset 1200 reaches
        // range 2000, so the result is true, while offset 1100 gives 1900 and false.
        return view != null && (view.computeVerticalScrollExtent() +
                view.computeVerticalScrollOffset()) >=
                view.computeVerticalScrollRange();
    }

    @Override
    public void onDataLoaded() {
        view.showList();
    }

    @Override
    public void onNoNetwork() {
        view.showEmpty();
    }

    @Override
    public void onEmpty() {
        view.showNoNetwork();
    }

    @Override
    public void onMessageError(String message) {
        view.showLoading();
        view.showToast(message);
    }

    @Override
    public void onServerError(int errorCode, String message) {
        // With errorCode 0 the message is shown as given, even when empty; with a code such as 500
        // an empty message is replaced by ErrorCodeUtils.httpErrorCode("500"), and a non-empty one
        // is shown unchanged.
        view.showLoading();
        if (errorCode == 0){
            view.showToast(message);
        }else {
            if (TextUtils.isEmpty(message)){
                view.showToast(ErrorCodeUtils.httpErrorCode(errorCode+""));
            }else{
                view.showToast(message);
            }
        }
    }

    @Override
    public void onRequestError() {
        view.showError();
        // The failure text is read from resources through the context passed to the constructor.
        view.showToast(context.getResources().getString(R.string.string_http_failure));
    }
}
