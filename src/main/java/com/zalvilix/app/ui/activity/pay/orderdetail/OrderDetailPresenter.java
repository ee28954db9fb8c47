/*
 * Drives the order detail screen. The query methods check the order code and pass it to
 * OrderDetailsModel, whose listener callbacks come back here and are forwarded to OrderDetailView
 * as messages or screen actions. The loaded details live in the model, and the bind methods read
 * them to fill the title, the action buttons and the state header; bindOrderState also runs a
 * countdown for unpaid orders. The payment method, pay password and progress dialogs are built in
 * the constructor, and the cancel dialog on first use. onOrderInfoLoaded must run before
 * showOrderProgressDialog, and every bind method except bindOrderTitle assumes the details are
 * already loaded.
 */
package com.zalvilix.app.ui.activity.pay.orderdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.OrderDetailsBean;
import com.zalvilix.app.entity.OrderProgressBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.views.CountdownTimer;
import com.zalvilix.app.views.dialog.BalanceNotEnoughDialog;
import com.zalvilix.app.views.dialog.CustomConfirmDialog;
import com.zalvilix.app.views.dialog.OrderProgressDialog;
import com.zalvilix.app.views.dialog.PayPasswordDialog;

import java.util.List;

/**
 * Registers itself as the model's listener in the constructor, so each network result for this
 * screen arrives through the overrides at the bottom.
 */
public class OrderDetailPresenter implements OrderDetailsModel.OrderDetailsListener{

    private  Context context;
    private OrderDetailView view;
    private OrderDetailsModel model;
    /**
     * Kept so that showPayDialog can rebuild the pay password dialog with the same listener the
     * constructor received.
     */
    private PayPasswordDialog.PayPasswordListener payDialogListener;

    /**
     * Set by bindActionButtons to the state constant of the branch it takes, with states one and
     * six both storing kindOne. The query methods take their order code as a parameter instead.
     */
    private String orderCode;
    /**
     * bindOrderState cancels the old timer before creating a new one, and its non-pending state
     * branches call cancelTimer, so only the latest timer reaches the tick listener.
     */
    private CountdownTimer countDownTimer;
    private CountdownTimer.TimerTickListener timerListener;

    private BalanceNotEnoughDialog payTypeDialog;//选择支付方式
    private PayPasswordDialog payDialog;//支付

    private CustomConfirmDialog cancelOrderDialog;//取消订单提示
    private OrderProgressDialog orderProgressDialog;//服务进度

    /**
     * Snapshot of the model's details, taken in onOrderInfoLoaded. showOrderProgressDialog reads
     * the package logo from it, so it stays null until the first load finishes.
     */
    private OrderDetailsBean.OrderDetailsItem orderDetailsItem;


    /**
     * The dialogs are created here with the caller's listeners. The tick listener is only stored,
     * and is later handed to each countdown that bindOrderState creates.
     */
    public OrderDetailPresenter(Context context, OrderDetailView view , BalanceNotEnoughDialog.BalanceDialogListener dialogListener, PayPasswordDialog.PayPasswordListener listener
                               ,CountdownTimer.TimerTickListener tickListener) {
        this.context = context;
        this.view = view;
        this.model = new OrderDetailsModel(context);
        model.setListener(this);
        payDialogListener = listener;
        timerListener = tickListener;
        payTypeDialog = new BalanceNotEnoughDialog( context, dialogListener);
        payDialog = new PayPasswordDialog( context, listener);
        orderProgressDialog = new OrderProgressDialog(context);
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * Reads through to the model on every call instead of using the cached field, so the bind
     * methods see the latest loaded details.
     */
    public OrderDetailsBean.OrderDetailsItem getOrderDetailsItem() {
        return model.getOrderDetails();
    }

    public List<OrderProgressBean.OrderProgressItem> getOrderProgressList() {
        return model.getOrderProgressList();
    }

    public void showPaymentSelect(String money) {
        payTypeDialog.showMessage(money);
    }

    /**
     * Rebuilds the dialog with the stored listener only when the field is null; otherwise the
     * constructor's instance is reused.
     */
    public void showPayDialog() {
        if(payDialog != null){
            payDialog.show();
        }else {
            payDialog = new PayPasswordDialog( context, payDialogListener);
            payDialog.show();
        }
    }

    /**
     * The dialog is built on the first call with that call's listener. Later calls reuse it and
     * ignore the listener they pass.
     */
    public void showCancelOrderDialog(CustomConfirmDialog.StateDialogListener listener) {
        if(cancelOrderDialog != null){
            cancelOrderDialog.showDialogNoToggle(context.getResources().getString(R.string.string_dialog_cancel_order),context.getResources().getString(R.string.string_dialog_sure));
        }else {
            cancelOrderDialog = new CustomConfirmDialog( context, listener);
            cancelOrderDialog.showDialogNoToggle(context.getResources().getString(R.string.string_dialog_cancel_order),context.getResources().getString(R.string.string_dialog_sure));
        }
    }

    /**
     * Both branches attach the new listener before showing, so the latest caller receives progress
     * events. The logo comes from the cached details, which onOrderInfoLoaded must already have
     * set.
     */
    public void showOrderProgressDialog(String orderState, List<OrderProgressBean.OrderProgressItem> list, OrderProgressDialog.OrderProgressListener orderProgressListener) {
        if(orderProgressDialog == null ){
            orderProgressDialog = new OrderProgressDialog(context);
            orderProgressDialog.setListener(orderProgressListener);
            orderProgressDialog.showProgress(orderState,list,orderDetailsItem.getPackageLogo());
        }else {
            orderProgressDialog.setListener(orderProgressListener);
            orderProgressDialog.showProgress(orderState,list,orderDetailsItem.getPackageLogo());
        }
    }

    /**
     * The input is cleared before dismissing, so a reopened dialog starts with an empty password.
     */
    public void dismissPayDialog() {
        if(payDialog != null)
        {
            payDialog.clearInput();
            payDialog.dismiss();
        }
    }

    /**
     * An empty or null code never reaches the model; the view shows the data-exception text
     * instead. cancelOrder and queryOrderProgress use the same guard.
     */
    public void queryOrderInfo(String orderCode) {
        if(!TextUtils.isEmpty(orderCode)){
            model.findOrderInfo2(orderCode);
        }else {
            view.showMessage(context.getResources().getString(R.string.string_data_exception));
        }
    }

    public void cancelOrder(String orderCode) {
        if(!TextUtils.isEmpty(orderCode)){
            model.findCancelOrder2(orderCode);
        }else {
            view.showMessage(context.getResources().getString(R.string.string_data_exception));
        }
    }

    public void queryOrderProgress(String orderCode) {
        if(!TextUtils.isEmpty(orderCode)){
            model.findOrderProgress2(orderCode);
        }else {
            view.showMessage(context.getResources().getString(R.string.string_data_exception));
        }
    }

    /**
     * All four values must be non-empty. The model takes deposit as its first argument, ahead of
     * the order code, trade number and verify code.
     */
    public void queryPayOrderVerify(String orderCode, String out_trade_no, String verifyCode, String deposit) {
        if(!TextUtils.isEmpty(orderCode) && !TextUtils.isEmpty(out_trade_no) && !TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(deposit)){
            model.findPayOrderVerify2(deposit, orderCode, out_trade_no, verifyCode);
        }else {
            view.showMessage(context.getResources().getString(R.string.string_data_exception));
        }
    }

    /**
     * Does nothing until the details are loaded. A blank total name clears the title instead of
     * leaving old text. The overall order icon is passed to the loader along with the logo URL.
     */
    public void bindOrderTitle(ImageView logoImage, TextView title){
        OrderDetailsBean.OrderDetailsItem detailsItem = getOrderDetailsItem();
        if(detailsItem != null){
            ImageLoader.getInstance().displayUrl(detailsItem.getPackageLogo(),logoImage, R.drawable.icon_order_over_all);
            if(TextUtils.isEmpty(detailsItem.getTotalName())){
                title.setText("");
            }else {
                title.setText(detailsItem.getTotalName());
            }
        }
    }

    /**
     * Sets button texts and visibility from the order state. The details must already be loaded,
     * because getOrderDetailsItem() is dereferenced without a null check. A state that matches no
     * branch leaves the buttons as they were.
     */
    public void bindActionButtons(Button left, Button right){
        if(TextUtils.equals(getOrderDetailsItem().getOrderStat(), Constants.kindZero)){
            // In the pending state, a verify authentication status of selectOne makes the right
            // button a progress button. Otherwise it becomes the pay button with the orange
            // background.
            if(TextUtils.equals(getOrderDetailsItem().getVerifyAuthenStatus(), Constants.selectOne))
            {
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                left.setText(context.getResources().getString(R.string.string_cancel_order));
                right.setText(context.getResources().getString(R.string.string_order_list_progress));
                right.setBackgroundResource(R.drawable.btn_00adb4_009399_rectangle_bg);
                setOrderCode(Constants.kindZero);
                left.setTextColor(0xff999999);
            }
            else
            {
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                left.setText(context.getResources().getString(R.string.string_cancel_order));
                right.setText(context.getResources().getString(R.string.string_order_pay));
                right.setBackgroundResource(R.drawable.btn_feaf3f_ff9600_rectangle_bg);
                setOrderCode(Constants.kindZero);
                left.setTextColor(0xff999999);
            }
        }
        else if(TextUtils.equals(getOrderDetailsItem().getOrderStat(), Constants.kindFour)){
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            left.setText(context.getResources().getString(R.string.string_order_progress));
            right.setText(context.getResources().getString(R.string.string_order_report));
            right.setBackgroundResource(R.drawable.btn_00adb4_009399_rectangle_bg);
            setOrderCode(Constants.kindFour);
            left.setTextColor(0xff999999);
        }
        else if(TextUtils.equals(getOrderDetailsItem().getOrderStat(), Constants.kindTwo)){
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            setOrderCode(Constants.kindTwo);
        }
        else if(TextUtils.equals(getOrderDetailsItem().getOrderStat(), Constants.kindThree)){
            // The delete text is set on a button that is hidden here, so it only shows if other
            // code makes that button visible.
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            left.setText(context.getResources().getString(R.string.string_delete_order));
            setOrderCode(Constants.kindThree);
        }
        else if(TextUtils.equals(getOrderDetailsItem().getOrderStat(), Constants.kindOne)|| TextUtils.equals(getOrderDetailsItem().getOrderStat(), Constants.kindSix)){
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            left.setText(context.getResources().getString(R.string.string_order_progress));
            left.setTextColor(0xff999999);
            right.setText(context.getResources().getString(R.string.string_order_list_report));
            right.setBackgroundResource(R.drawable.btn_00adb4_009399_rectangle_bg);
            setOrderCode(Constants.kindOne);
        }
    }

    /**
     * Fills the state header for the current order state. For a pending order with time left, it
     * also shows hours and minutes and restarts the countdown. Every path except the early return
     * writes all four texts at the end, so a state that matches no branch gets empty strings.
     */
    public void bindOrderState(Button left, Button right, ImageView orderImageIcon,TextView orderTextState,
                               TextView orderTextDetails, TextView orderTimerHour,
                               TextView orderTimerMin, LinearLayout orderTimerLayout){
        String orderStateStr = "";
        String orderStateDetails = "";
        String timeStr1 = "";
        String timeStr2 = "";
        if(TextUtils.equals(getOrderDetailsItem().getOrderStat(), Constants.kindZero)){
            orderStateStr = context.getResources().getString(R.string.string_order_state_wait_pay);
            // When no remaining time is given, only the wait-to-pay title is set; visibility and
            // any running timer are left untouched.
            if(TextUtils.isEmpty(getOrderDetailsItem().getOrderRemainTime())){
                orderTextState.setText(orderStateStr);
                return;
            }
            //剩余时间（秒）
            int time = Integer.parseInt(getOrderDetailsItem().getOrderRemainTime());
            // Zero or negative time is shown as closed: both action buttons are hidden and the
            // timer stops.
            if(time <= 0){
                orderStateStr = context.getResources().getString(R.string.string_order_state_close);
                orderStateDetails = context.getResources().getString(R.string.string_order_state_details_close);
                orderTextDetails.setVisibility(View.VISIBLE);
                orderTimerLayout.setVisibility(View.GONE);
                left.setVisibility(View.GONE);
                right.setVisibility(View.GONE);
                cancelTimer();
            }else {
                orderTextDetails.setVisibility(View.GONE);
                orderTimerLayout.setVisibility(View.VISIBLE);
                // Splits the seconds into hours and leftover minutes, the minutes being kept in
                // sec. For 3725 seconds, hour is 1 and 3725/60%60 is 2. Below an hour, 1500
                // seconds gives 0 and 25. Remaining seconds are dropped.
                if(time >= 60 * 60){
                    int hour = time/60/60;
                    int sec = time/60%60;
                    timeStr1 = "" + hour;
                    timeStr2 = "" + sec;
                }else {
                    int hour = 0;
                    int sec = time / 60;
                    timeStr1 = "" + hour;
                    timeStr2 = "" + sec;
                }
                //倒计时
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
                // Runs for the remaining time in milliseconds with a 60000 ms interval, matching
                // the minute-level display.
                countDownTimer = new CountdownTimer(time*1000, 60000L, timerListener);
                countDownTimer.start();
            }
        }else if(TextUtils.equals(getOrderDetailsItem().getOrderStat(), Constants.kindFour)){
            orderStateStr = context.getResources().getString(R.string.string_order_state_success);
            orderStateDetails = context.getResources().getString(R.string.string_order_state_details_success);
            orderTextDetails.setVisibility(View.VISIBLE);
            orderTimerLayout.setVisibility(View.GONE);
            cancelTimer();
        }else if(TextUtils.equals(getOrderDetailsItem().getOrderStat(), Constants.kindTwo)){
            orderStateStr = context.getResources().getString(R.string.string_order_state_close);
            orderStateDetails = context.getResources().getString(R.string.string_order_state_details_close);
            orderTextDetails.setVisibility(View.VISIBLE);
            orderTimerLayout.setVisibility(View.GONE);
            cancelTimer();
        }else if(TextUtils.equals(getOrderDetailsItem().getOrderStat(), Constants.kindThree)){
            orderStateStr = context.getResources().getString(R.string.string_order_state_close);
            orderStateDetails = context.getResources().getString(R.string.string_order_state_details_close);
            orderTextDetails.setVisibility(View.VISIBLE);
            orderTimerLayout.setVisibility(View.GONE);
            cancelTimer();
        }else if(TextUtils.equals(getOrderDetailsItem().getOrderStat(), Constants.kindOne) || TextUtils.equals(getOrderDetailsItem().getOrderStat(), Constants.kindSix)){
            orderStateStr = context.getResources().getString(R.string.string_order_state_pay);
            orderStateDetails = context.getResources().getString(R.string.string_order_state_details_pay);
            orderTextDetails.setVisibility(View.VISIBLE);
            orderTimerLayout.setVisibility(View.GONE);
            cancelTimer();
        }
        orderTextDetails.setText(orderStateDetails);
        orderTextState.setText(orderStateStr);
        orderTimerHour.setText(timeStr1);
        orderTimerMin.setText(timeStr2);
    }

    /**
     * Leaves the field set; bindOrderState cancels it again before replacing it.
     */
    public void cancelTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    @Override
    public void onOrderInfoLoaded() {
        // The details are cached before the view is told, so dialogs opened from showOrderInfo can
        // read the logo.
        this.orderDetailsItem = getOrderDetailsItem();
        view.showOrderInfo();
    }

    @Override
    public void onOrderProgressLoaded() {
        // The progress list stays in the model; the view can fetch it through
        // getOrderProgressList.
        view.onProgressClick();
    }

    @Override
    public void onCancelResult(String message) {
        // Shows the server message, then asks the view to open the pay dialog.
        view.showMessage(message);
        view.onShowPayDialog();
    }

    @Override
    public void onNetworkFailure() {
        // Forwards to the view's pay click handler.
        view.onPayClick();
    }

    @Override
    public void onPayPasswordUnset() {
        // Forwards to the view's reload handler.
        view.onReload();
    }

    @Override
    public void onCancelSuccess() {
        view.onCancelSuccess();
    }

    @Override
    public void onDeleteSuccess() {
        view.onDeleteSuccess();
    }

    @Override
    public void onServerFailure() {
        // Shows the generic HTTP failure text and hides loading, whereas onNoNetwork only hides
        // loading.
        view.showMessage(context.getResources().getString(R.string.string_http_failure));
        view.hideLoading();
    }

    @Override
    public void onNoNetwork() {
        view.hideLoading();
    }

    @Override
    public void onRequestError(int errorCode, String errorMsg) {
        // Code 0 shows the server message as it is, even when empty. For other codes a non-empty
        // message wins, and an empty one is replaced by the text that ErrorCodeUtils maps from the
        // code; for example, 500 with no message shows httpErrorCode("500").
        if(errorCode == 0){
            view.showMessage(errorMsg);
        }else {
            if(TextUtils.isEmpty(errorMsg)){
                view.showMessage(ErrorCodeUtils.httpErrorCode("" + errorCode));
            }else {
                view.showMessage(errorMsg);
            }
        }
    }

    @Override
    public void onOrderError(String message) {
        view.showMessage(message);
    }
}
