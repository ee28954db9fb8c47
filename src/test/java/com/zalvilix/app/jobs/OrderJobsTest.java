/*
 * Drives verification-order payment and the order list through Robolectric against the in-test
 * backend. On that backend, server.orders holds the orders and their states, server.walletApi the
 * balance and bills, and server.candidates the people an order verifies. The confirm screen is
 * built straight from intent extras by confirmPayment, which other tests can reuse through the
 * package-visible openConfirmPayment. The list tests seed orders with order() and reach the list
 * through the Mine tab with openOrders. States are checked as Constants.kind values on the
 * backend's Order objects, which change as the app's requests arrive.
 */
package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import backend.Account;
import backend.BackendServer;
import backend.Candidates;
import backend.Orders;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.entity.BaseVerifyBean;
import com.zalvilix.app.ui.activity.Html5EmailPrintOldActivity;
import com.zalvilix.app.ui.activity.mine.recharge.RechargeActivity;
import com.zalvilix.app.ui.activity.pay.order.MyOrderListActivity;
import com.zalvilix.app.ui.activity.pay.orderdetail.OrderDetailsActivity;
import com.zalvilix.app.ui.activity.pay.payment.ConfirmPaymentNewActivity;
import com.zalvilix.app.util.Constants;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs A40-A45 and V11: paying verification orders and the order list. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends AppTestSupport {

    /** V11: the confirm screen shows the items and amount, makes the order, and leaving the password opens its details; no item chosen is refused. */
    @Test
    public void confirmPaymentMakesTheOrder() throws Exception {
        Account account = authenticate(logIn("13800000111"));
        // The pay password is set on the backend account, so typed passwords are checked against
        // this value.
        account.payPwd = "123456";
        server.walletApi.credit(account, new BigDecimal("100"));
        // An empty code string yields no items, and confirming without one is refused with a
        // toast.
        ConfirmPaymentNewActivity noItem = openConfirmPayment(server, account, "");
        // Waits until the app has stored payPwdStatus as "1" before the button is pressed.
        idleUntil("the pay password status", () -> "1".equals(pref("payPwdStatus")));
        tap(noItem.findViewById(R.id.btn_confirm_pay_sure));
        assertEquals(noItem.getString(R.string.string_post_assessment_null), lastToast());

        // Recreated, as on a rotation, before it is used.
        ConfirmPaymentNewActivity pay = confirmPayment(server, account, "[1001, 1002]").recreate().get();
        RecyclerView items = pay.findViewById(R.id.recy_confirm_pay_term);
        assertEquals(2, items.getAdapter().getItemCount());
        // Two items at a unit price of 60.0 still read ￥60.00, so the figure follows the money
        // extra, not items times price.
        assertEquals("应付金额：￥60.00", text(pay, R.id.tv_confirm_pay_money));
        tap(pay.findViewById(R.id.btn_confirm_pay_sure));
        dialogWith(R.id.psw_keyboard);
        // The order already exists, waiting at kindZero for 60.00, as soon as the password
        // keyboard shows and before any password is typed.
        Orders.Order order = server.orders.list(account).get(0);
        assertEquals(Constants.kindZero, order.orderStat);
        assertEquals(new BigDecimal("60.00"), order.amount);

        // Closing the keyboard instead of paying opens the new order's details, identified by its
        // order and verify codes.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close_dialog));
        Intent details = started(pay, OrderDetailsActivity.class);
        assertEquals(order.orderCode, details.getStringExtra("orderCode"));
        assertEquals(order.verifyCode(), details.getStringExtra("verifyCode"));
    }

    /** A40: paying a new order from the balance: too low a balance offers a recharge, a wrong password says so, the right one pays. */
    @Test
    public void payNewOrderFromTheBalance() throws Exception {
        Account account = authenticate(logIn("13800000040"));
        account.payPwd = "123456";
        // No credit this time, so the balance is zero.
        ConfirmPaymentNewActivity pay = openConfirmPayment(server, account, "[1001, 1002]");
        idleUntil("the pay password status", () -> "1".equals(pref("payPwdStatus")));
        tap(pay.findViewById(R.id.btn_confirm_pay_sure));
        Dialog balance = dialogWith(R.id.tv_balance_dialog_msg);
        // The balance dialog shows the balance, 0.00, and offers a recharge. No order is made,
        // unlike on the keyboard path of V11.
        assertEquals("0.00", ((TextView) balance.findViewById(R.id.tv_balance_dialog_msg)).getText().toString());
        tap(balance.findViewById(R.id.btn_recharge_sure));
        started(pay, RechargeActivity.class);
        assertTrue(server.orders.list(account).isEmpty());

        server.walletApi.credit(account, new BigDecimal("100"));
        tap(pay.findViewById(R.id.btn_confirm_pay_sure));
        typePassword("654321");
        // A wrong password brings the error toast; typed again correctly, the payment goes
        // through.
        toastShows(pay.getString(R.string.string_pay_pwd_error));
        typePassword("123456");
        dialogWith(R.id.tv_dialog_time); // the finished order
        Orders.Order order = server.orders.list(account).get(0);
        assertEquals(Constants.kindOne, order.orderStat);
        // Paid from 100, so 100 minus 60.00 leaves 40.00, and the newest bill points at this
        // order.
        assertEquals(new BigDecimal("40.00"), account.balance);
        assertEquals(order, server.walletApi.billsOf(account).get(0).order);
        tapDialogSure();
        // Confirming the finished-order dialog sets the screen's result code to 2009.
        assertEquals(2009, shadowOf(pay).getResultCode());
    }

    /** A41: Mine → my orders lists the account's orders, newest first, and each tab its own; a tab with none says so. */
    @Test
    public void myOrdersByStatus() throws Exception {
        Account account = logIn("13800000041");
        // Two orders, the second moved on to paid at the second step. The list shows the newest
        // first, so the waiting order is row 1.
        Orders.Order waiting = order(account);
        order(account).moveTo(Constants.kindOne, Orders.STEPS[1]);
        Activity orders = openOrders();
        idleUntil("the orders", () -> rows(orders) == 2);
        assertEquals(orders.getString(R.string.string_order_pay_wait), text(row(orders, 1), R.id.tv_order_state));
        assertEquals("￥60.00", text(row(orders, 1), R.id.tv_order_money));

        // Tab 1 lists only the waiting order, whose button reads pay; tab 3 has no finished order
        // and shows the empty text.
        selectTab(orders, R.id.tl_order, 1);
        idleUntil("the waiting orders", () -> rows(orders) == 1);
        assertEquals(orders.getString(R.string.string_order_list_pay), text(row(orders, 0), R.id.btn_order_pay_sure));
        selectTab(orders, R.id.tl_order, 3);
        idleUntil("no finished order", () -> texts(orders).contains(orders.getString(R.string.string_verify_null)));
        // Listing and switching tabs left the waiting order's state as it was.
        assertEquals(Constants.kindZero, waiting.orderStat);
    }

    /** A42: cancelling a waiting order asks first: "cancel" keeps it, "sure" cancels it and refreshes the list. */
    @Test
    public void cancelWaitingOrder() throws Exception {
        Account account = logIn("13800000042");
        Orders.Order order = order(account);
        Activity orders = openOrders();
        idleUntil("the order", () -> rows(orders) == 1);
        tap(row(orders, 0).findViewById(R.id.btn_order_pay_cancel));
        // The dialog's cancel button keeps the order waiting.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        assertEquals(Constants.kindZero, order.orderStat);

        tap(row(orders, 0).findViewById(R.id.btn_order_pay_cancel));
        tapDialogSure();
        toastShows(orders.getString(R.string.string_order_cancel_success));
        // Sure moves the order to kindThree, and the reloaded row then reads as closed.
        assertEquals(Constants.kindThree, order.orderStat);
        idleUntil("the refreshed list", () -> orders.getString(R.string.string_order_close).equals(text(row(orders, 0), R.id.tv_order_state)));
    }

    /** A43: a verifying order's progress shows the steps it has reached. */
    @Test
    public void orderProgress() throws Exception {
        Account account = logIn("13800000043");
        Orders.Order order = order(account);
        // Moved through the second and third steps, so the order is being verified.
        order.moveTo(Constants.kindOne, Orders.STEPS[1]);
        order.moveTo(Constants.kindOne, Orders.STEPS[2]);
        Activity orders = openOrders();
        idleUntil("the order", () -> rows(orders) == 1);
        tap(row(orders, 0).findViewById(R.id.btn_order_pay_sure));
        Dialog progress = dialogWith(R.id.rel_order_pro_finish);
        assertEquals("企业定制核验", ((TextView) progress.findViewById(R.id.tv_dialog_order_title)).getText().toString());
        // The four step labels match Orders.STEPS in order. The third step, which is reached,
        // takes color_00adb4; the fourth, not reached, does not.
        assertEquals(Arrays.asList(Orders.STEPS), Arrays.asList(step(progress, R.id.rel_order_pro_wait_pay).getText().toString(),
                step(progress, R.id.rel_order_pro_pay_ok).getText().toString(), step(progress, R.id.rel_order_pro_verifing).getText().toString(),
                step(progress, R.id.rel_order_pro_finish).getText().toString()));
        int reached = orders.getResources().getColor(R.color.color_00adb4);
        assertEquals(reached, step(progress, R.id.rel_order_pro_verifing).getCurrentTextColor());
        assertNotEquals(reached, step(progress, R.id.rel_order_pro_finish).getCurrentTextColor());
    }

    /** A44: a waiting order's details, paid there from the balance: too low offers a recharge, then it pays; no order code is refused. */
    @Test
    public void orderDetailsAndPay() throws Exception {
        // Without an orderCode extra, the details screen shows the data-exception toast on
        // creation.
        Activity noCode = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("verifyCode", "V1")).setup().get();
        assertEquals(noCode.getString(R.string.string_data_exception), lastToast());

        Account account = authenticate(logIn("13800000044"));
        account.payPwd = "123456";
        Orders.Order order = order(account);
        Activity orders = openOrders();
        idleUntil("the order", () -> rows(orders) == 1);
        tap(row(orders, 0).findViewById(R.id.btn_order_pay_sure));
        // The intent the list started is rebuilt into a real screen and recreated before use.
        Activity details = Robolectric.buildActivity(OrderDetailsActivity.class, started(orders, OrderDetailsActivity.class))
                .setup().recreate().get(); // as on a rotation
        idleUntil("the details", () -> "￥60.00".equals(text(details, R.id.tv_order_money)));
        assertEquals(details.getString(R.string.string_order_state_wait_pay), text(details, R.id.tv_order_state));

        tap(details.findViewById(R.id.btn_order_sure));
        typePassword("123456");
        // With a zero balance the password is asked for first and the balance dialog follows, here
        // reading 60.00.
        assertEquals("60.00", ((TextView) dialogWith(R.id.tv_balance_dialog_msg).findViewById(R.id.tv_balance_dialog_msg)).getText().toString());

        // Crediting exactly 60 pays the order and leaves the balance at zero.
        server.walletApi.credit(account, new BigDecimal("60"));
        tap(details.findViewById(R.id.btn_order_sure));
        typePassword("123456");
        idleUntil("the paid order", () -> details.getString(R.string.string_order_state_pay).equals(text(details, R.id.tv_order_state)));
        assertEquals(Constants.kindOne, order.orderStat);
        assertEquals(0, account.balance.signum());
    }

    /** A45: the "report" of an order of two people still being verified opens its report page, which shows both. */
    @Test
    public void verifyingOrderOpensItsReport() throws Exception {
        Account account = logIn("13800000045");
        Candidates.Candidate li = server.candidates.add(account, "李四", "13900000002", "出纳");
        Candidates.Candidate wang = server.candidates.add(account, "王五", "13900000003", "会计");
        // One order with one item verifying two people, moved to the verifying step. On such a
        // row, the button in the cancel position opens the report instead.
        Orders.Order order = server.orders.create(account, Constants.stepThree, Arrays.asList(Constants.eventCode1001),
                Arrays.asList(li.verifyCode, wang.verifyCode), Arrays.asList(li.verifyName, wang.verifyName));
        order.moveTo(Constants.kindOne, Orders.STEPS[2]);
        Activity orders = openOrders();
        idleUntil("the order", () -> rows(orders) == 1);
        tap(row(orders, 0).findViewById(R.id.btn_order_pay_cancel));
        Intent report = started(orders, Html5EmailPrintOldActivity.class);
        assertEquals(order.orderCode, report.getStringExtra("orderCode"));
        assertTrue(report.getBooleanExtra("isReport", false));
        assertEquals(orders.getString(R.string.string_verify_report), report.getStringExtra("webTitle"));
        // The report page's HTML, as loaded into the WebView, names both people.
        String html = shadowOf(webView(open(report))).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("李四") && html.contains("王五"));
    }

    /** A new order of two items for one new authorized candidate, waiting for payment. */
    private Orders.Order order(Account account) {
        // Each call adds a new candidate with the same name and mobile and authorizes it. It then
        // makes an order of items 1001 and 1002 for that one person, which starts at kindZero.
        Candidates.Candidate candidate = server.candidates.add(account, "李四", "13900000002", "出纳");
        server.candidates.authorize(candidate);
        return server.orders.create(account, Constants.stepThree, Arrays.asList(Constants.eventCode1001, Constants.eventCode1002),
                Arrays.asList(candidate.verifyCode), Arrays.asList(candidate.verifyName));
    }

    /** Opens my orders from the Mine tab. */
    private Activity openOrders() throws Exception {
        startApp();
        clickMine(R.id.tv_mine_order);
        return openNext(main, MyOrderListActivity.class);
    }

    /** The message of one step of the progress dialog. */
    private static TextView step(Dialog progress, int id) {
        // Each step of the dialog is a row that holds its text in tv_order_pro_msg.
        return progress.findViewById(id).findViewById(R.id.tv_order_pro_msg);
    }

    /** Opens the confirm screen with the extras VerifyCustomPresenter.gotoPayment passes, for a new authorized candidate. */
    static ConfirmPaymentNewActivity openConfirmPayment(BackendServer server, Account account, String itemCodes) {
        return confirmPayment(server, account, itemCodes).get();
    }

    /**
     * Returns the controller after setup so a caller can still recreate the screen; each call adds
     * and authorizes a new candidate named 张三.
     */
    private static ActivityController<ConfirmPaymentNewActivity> confirmPayment(BackendServer server, Account account, String itemCodes) {
        Candidates.Candidate candidate = server.candidates.add(account, "张三", "13900000001", "会计");
        server.candidates.authorize(candidate);
        BaseVerifyBean items = new BaseVerifyBean();
        items.setBaseVerifyCodeList(Orders.split(itemCodes));
        // Titles are the first n of two, where n is the number of codes, so itemCodes may hold at
        // most two codes or subList throws. "[1001, 1002]" gives both titles and "" gives none.
        items.setBaseVerifyTitleList(Arrays.asList("学历核验", "工作经历核验").subList(0, Orders.split(itemCodes).size()));
        items.setBaseVerifyCode(itemCodes);
        // money and unitPrice are both 60.0, whatever the number of items.
        Intent intent = new Intent().putExtra("verifyName", candidate.verifyName).putExtra("money", 60.0)
                .putExtra("unitPrice", 60.0).putExtra("type", Constants.stepThree).putExtra("baseVerifyBean", items)
                .putExtra("verifyCode", candidate.verifyCode).putExtra("verifyTitle", "企业定制核验")
                .putExtra("isNewGraduate", false);
        return Robolectric.buildActivity(ConfirmPaymentNewActivity.class, intent).setup();
    }
}
