/*
 * Shows one category of messages, chosen by the msgType bundle value, as a paged list with
 * pull-to-refresh. Requests go to MessagePresenter ten items at a time. The presenter answers
 * through the MessageView methods, and showList reads the loaded list back from
 * presenter.getMessageList. pageIndex counts pages requested since the last reload and pageStart
 * is the offset sent with a load-more. Tapping an item opens a page picked from its message type.
 */
package com.zalvilix.app.ui.activity.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zalvilix.app.R;
import com.zalvilix.app.adapter.MessageListAdapter;
import com.zalvilix.app.entity.MessageListBean;
import com.zalvilix.app.framework.monitor.Cache;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.ui.BaseActivity;
import com.zalvilix.app.ui.activity.Html5Activity;
import com.zalvilix.app.ui.activity.Html5EmailPrintOldActivity;
import com.zalvilix.app.ui.activity.mine.mywallet.MyWalletActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.views.MultipleStatusView;

import java.util.List;

public class MessageListActivity extends BaseActivity implements
        MessageListAdapter.OnMessageClickListener,
        PullToRefreshView.OnRefreshListener, MessageView {

    private PullToRefreshView refreshView;
    private RecyclerView recyclerView;
    /**
     * Same list the presenter returns, reread in showList; its size decides whether more pages may
     * exist.
     */
    private List<MessageListBean.MessageListItem> messages;
    private MessageListAdapter adapter;
    private MessagePresenter presenter;
    private String msgType;
    /**
     * Item offset sent with a page request; the first page uses 0.
     */
    private int pageStart = 0;
    /**
     * Number of pages requested since the last reload; loadFirstPage and onRefresh both leave it
     * at 1.
     */
    private int pageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolbarNavigationIcon(R.drawable.icon_left_arrow);
        refreshView = (PullToRefreshView) findViewById(R.id.swipe_refresh_verify);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_message_list_content);
        refreshView.setColorSchemeResources(R.color.color_666666);
        refreshView.setOnRefreshListener(this);
        presenter = new MessagePresenter(this, this);
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.message_list_multiple_status_view);
    }

    @Override
    public void onClickLeftMenu() {
        Cache.notifyChanged(292,0);
        super.onClickLeftMenu();
    }


    @Override
    protected void eventBundle(Bundle bundle) {
        super.eventBundle(bundle);
        if (bundle != null) {
            // Defaults to an empty string, which matches none of the three types, so no list is
            // requested.
            msgType = bundle.getString("msgType","");
        }
    }

    @Override
    public void onNoNetWorkloading() {
        // Retrying from the no-network view reloads from the first page.
        onRefresh();
    }

    @Override
    protected void initData() {
        loadFirstPage();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.debugTag("------->isSlideToBottom:"+presenter.isScrolledToBottom(recyclerView));
                // Loads more only if the pages so far could all have been full. After the first
                // page pageIndex is 1, so 10 items pass (10 >= 10), offset 10 is requested and
                // pageIndex becomes 2; a first page of 7 items fails 7 >= 10 and stops paging.
                if(presenter.isScrolledToBottom(recyclerView) && messages.size() >= (pageIndex)*10){
                    if(TextUtils.equals(msgType,Constants.errorCode11001)){
                        pageStart = pageIndex*10;
                        presenter.deleteMessages(pageStart+"","10",false);
                    }else if(TextUtils.equals(msgType,Constants.errorCode11002)){
                        pageStart = pageIndex*10;
                        presenter.queryMessages(pageStart+"","10",false);
                    }else if(TextUtils.equals(msgType,Constants.errorCode11003)){
                        pageStart = pageIndex*10;
                        presenter.readMessages(pageStart+"","10",false);

                    }
                    // Counted even when msgType matches none of the three types.
                    pageIndex++;
                }
            }
        });

    }

    /**
     * Sets the toolbar title for the type and requests items from offset 0 with the refresh flag
     * set.
     */
    private void loadFirstPage() {
        if(TextUtils.equals(msgType,Constants.errorCode11001)){
            pageStart = 0;
            setToolbarTitle(getResources().getString(R.string.string_msg_system_title));
            presenter.deleteMessages(pageStart+"","10",true);
        }else if(TextUtils.equals(msgType,Constants.errorCode11002)){
            setToolbarTitle(getResources().getString(R.string.string_msg_verify_title));
            pageStart = 0;
            presenter.queryMessages(pageStart+"","10",true);
        }else if(TextUtils.equals(msgType,Constants.errorCode11003)){
            setToolbarTitle(getResources().getString(R.string.string_msg_wallet_title));
            pageStart = 0;
            presenter.readMessages(pageStart+"","10",true);
        }
        pageIndex++;
        // The spinner is turned off again by whichever MessageView callback answers.
        refreshView.setRefreshing(true);
    }

    @Override
    public void showList() {
        // Asks the presenter to clear the unread count for this type on every successful load.
        presenter.clearUnreadCount(msgType);

        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        // Read back from the presenter each time rather than kept locally.
        messages = presenter.getMessageList();
        if(messages != null && messages.size() > 0){
            mMultipleStatusView.showContent();
        }else{
            mMultipleStatusView.showEmpty(getResources().getString(R.string.string_message_null));
        }
        // The adapter and layout manager are created on the first result only; later results swap
        // the data and redraw.
        if (adapter == null) {
            adapter = new MessageListAdapter(this, messages);
            adapter.setOnMessageClickListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showNoNetwork() {
        // Without a network the screen falls back to whatever list the presenter already holds.
        showList();
    }

    @Override
    public void showEmpty() {

        // Each status callback stops the pull spinner first, so it does not keep turning over the
        // status view.
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        mMultipleStatusView.showEmpty();

    }

    @Override
    public void showToast(String message) {
        if(!TextUtils.isEmpty(message)){
            ToastUtil.showToast(this,message);
        }
    }

    @Override
    public void showError() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        showToast(getResources().getString(R.string.string_data_error));
        mMultipleStatusView.showError();
    }

    @Override
    public void showLoading() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        mMultipleStatusView.showLoading();
    }


    @Override
    public void onRefresh() {
        // Restarts paging: pageIndex goes to 0, the first page is requested from offset 0, then
        // pageIndex becomes 1 so the next load-more starts at 10.
        pageIndex = 0;
        if(TextUtils.equals(msgType,Constants.errorCode11001)){
            presenter.deleteMessages("0","10",true);
        }else if(TextUtils.equals(msgType,Constants.errorCode11002)){
            presenter.queryMessages("0","10",true);
        }else if(TextUtils.equals(msgType,Constants.errorCode11003)){
            presenter.readMessages("0","10",true);
        }
        pageIndex++;
        refreshView.setRefreshing(true);
    }

    @Override
    public void onMessageClick(int pos, MessageListBean.MessageListItem messageListItem) {
        if (messageListItem != null) {
            // Only in the list whose msgType equals errorCode11001 does an item of type indexZero
            // with non-empty params open those params as a web page.
            if(TextUtils.equals(msgType,Constants.errorCode11001) && TextUtils.equals(messageListItem.getMessageType(),Constants.indexZero) && !TextUtils.isEmpty(messageListItem.getMessageParams())){
                Bundle bundle = new Bundle();
                bundle.putString("url",messageListItem.getMessageParams());
                bundle.putString("webTitle",getResources().getString(R.string.string_msg_system_title));
                SkipActivity(this,Html5Activity.class,bundle);
            }else if(TextUtils.equals(messageListItem.getMessageType(),Constants.indexFour)
                    || TextUtils.equals(messageListItem.getMessageType(),Constants.indexFive)
                    || TextUtils.equals(messageListItem.getMessageType(),Constants.indexSix)
                    || TextUtils.equals(messageListItem.getMessageType(),Constants.indexSeven)
                    || TextUtils.equals(messageListItem.getMessageType(),Constants.indexEight)
                    || TextUtils.equals(messageListItem.getMessageType(),Constants.indexNine)
                    || TextUtils.equals(messageListItem.getMessageType(),Constants.indexEleven)
               ){
                // These item types open the report page; its URL stays empty and the page is
                // identified by the verify and order codes plus isReport.
                Bundle bundle = new Bundle();
                bundle.putString("url","");
                bundle.putString("webTitle",getResources().getString(R.string.string_verify_report));
                bundle.putBoolean("isReport",true);
                bundle.putString("verifyCode",messageListItem.getVerifyCode());
                bundle.putString("orderCode",messageListItem.getOrderCode());
                SkipActivity(this,Html5EmailPrintOldActivity.class,bundle);
            }else if(TextUtils.equals(messageListItem.getMessageType(),Constants.indexOne)
                        || TextUtils.equals(messageListItem.getMessageType(),Constants.indexTwo)
                     ){
               // These types open the wallet screen with no extras.
               SkipActivity(this,MyWalletActivity.class);
            }else if(TextUtils.equals(messageListItem.getMessageType(),Constants.indexThree)
                        || TextUtils.equals(messageListItem.getMessageType(),Constants.indexTen)
                ){
                // These types close the list and hand result code 1001 back to the caller; any
                // type not listed does nothing.
                setResult(1001);
                finish();
            }
        }
    }

}
