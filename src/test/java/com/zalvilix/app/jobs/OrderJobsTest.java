package com.zalvilix.app.jobs;

import static com.zalvilix.app.jobs.WalletJobsTest.authenticate;
import static com.zalvilix.app.jobs.WalletJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import backend.Account;
import backend.BackendServer;
import backend.Candidates;
import backend.Orders;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.BaseVerifyBean;
import com.zalvilix.app.ui.activity.mine.recharge.RechargeActivity;
import com.zalvilix.app.ui.activity.pay.orderdetail.OrderDetailsActivity;
import com.zalvilix.app.ui.activity.pay.payment.ConfirmPaymentNewActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.views.PswNumberKeyboardView;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs A40-A45 and V11: paying verification orders and the order list. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends Screens {

    /** V11: the confirm screen shows the items and amount, makes the order, and leaving the password opens its details; no item chosen is refused. */
    @Test
    public void confirmPaymentMakesTheOrder() throws Exception {
        Account account = logIn("13800000111");
        authenticate(account);
        account.payPwd = "123456";
        server.walletApi.credit(account, new BigDecimal("100"));
        ConfirmPaymentNewActivity noItem = openConfirmPayment(server, account, "");
        idleUntil("the pay password status", () -> "1".equals(pref("payPwdStatus")));
        noItem.findViewById(R.id.btn_confirm_pay_sure).performClick();
        assertEquals(noItem.getString(R.string.string_post_assessment_null), lastToast());

        ConfirmPaymentNewActivity pay = openConfirmPayment(server, account, "[1001, 1002]");
        RecyclerView items = pay.findViewById(R.id.recy_confirm_pay_term);
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("应付金额：￥60.00", text(pay, R.id.tv_confirm_pay_money));
        pay.findViewById(R.id.btn_confirm_pay_sure).performClick();
        idleUntil("the password dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.psw_keyboard) != null);
        Orders.Order order = server.orders.list(account).get(0);
        assertEquals(Constants.kindZero, order.orderStat);
        assertEquals(new BigDecimal("60.00"), order.amount);

        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close_dialog).performClick();
        Intent details = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(order.orderCode, details.getStringExtra("orderCode"));
        assertEquals(order.verifyCode(), details.getStringExtra("verifyCode"));
    }

    /** A40: paying a new order from the balance: too low a balance offers a recharge, a wrong password says so, the right one pays. */
    @Test
    public void payNewOrderFromTheBalance() throws Exception {
        Account account = logIn("13800000040");
        authenticate(account);
        account.payPwd = "123456";
        ConfirmPaymentNewActivity pay = openConfirmPayment(server, account, "[1001, 1002]");
        idleUntil("the pay password status", () -> "1".equals(pref("payPwdStatus")));
        pay.findViewById(R.id.btn_confirm_pay_sure).performClick();
        idleUntil("the balance dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_balance_dialog_msg) != null);
        assertEquals("0.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_balance_dialog_msg)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_recharge_sure).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.orders.list(account).isEmpty());

        server.walletApi.credit(account, new BigDecimal("100"));
        tap(pay.findViewById(R.id.btn_confirm_pay_sure));
        idleUntil("the password dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.psw_keyboard) != null);
        typePassword(ShadowDialog.getLatestDialog(), "654321");
        idleUntil("the wrong password answer", () -> pay.getString(R.string.string_pay_pwd_error).equals(lastToast()));
        typePassword(ShadowDialog.getLatestDialog(), "123456");
        idleUntil("the finished order dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_time) != null);
        Orders.Order order = server.orders.list(account).get(0);
        assertEquals(Constants.kindOne, order.orderStat);
        assertEquals(new BigDecimal("40.00"), account.balance);
        assertEquals(order, server.walletApi.billsOf(account).get(0).order);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login_out).performClick();
        assertEquals(2009, shadowOf(pay).getResultCode());
    }

    /** Opens the confirm screen with the extras VerifyCustomPresenter.gotoPayment passes, for a new authorized candidate. */
    static ConfirmPaymentNewActivity openConfirmPayment(BackendServer server, Account account, String itemCodes) {
        Candidates.Candidate candidate = server.candidates.add(account, "张三", "13900000001", "会计");
        server.candidates.authorize(candidate);
        BaseVerifyBean items = new BaseVerifyBean();
        items.setBaseVerifyCodeList(Orders.split(itemCodes));
        items.setBaseVerifyTitleList(Arrays.asList("学历核验", "工作经历核验").subList(0, Orders.split(itemCodes).size()));
        items.setBaseVerifyCode(itemCodes);
        Intent intent = new Intent().putExtra("verifyName", candidate.verifyName).putExtra("money", 60.0)
                .putExtra("unitPrice", 60.0).putExtra("type", Constants.stepThree).putExtra("baseVerifyBean", items)
                .putExtra("verifyCode", candidate.verifyCode).putExtra("verifyTitle", "企业定制核验")
                .putExtra("isNewGraduate", false);
        return Robolectric.buildActivity(ConfirmPaymentNewActivity.class, intent).setup().get();
    }

    /** Types a pay password on the password dialog's number keyboard. */
    static void typePassword(Dialog dialog, String password) {
        PswNumberKeyboardView keyboard = dialog.findViewById(R.id.psw_keyboard);
        for (char digit : password.toCharArray()) {
            keyboard.onKey(digit, null);
        }
    }
}
