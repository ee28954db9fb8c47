package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import backend.Account;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.ui.activity.mine.myaccount.MyAccountActivity;
import com.zalvilix.app.ui.activity.mine.mywallet.MyWalletActivity;
import com.zalvilix.app.ui.activity.mine.recharge.RechargeActivity;
import com.zalvilix.app.ui.activity.mine.rechargeresult.RechargeResultActivity;
import com.zalvilix.app.ui.activity.pay.payment.ConfirmPaymentNewActivity;
import com.zalvilix.app.ui.activity.pay.paysetpwd.SetPayPwdActivity;
import com.zalvilix.app.wxapi.WXPayEntryActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs A34-A39: the wallet, recharges and the pay password. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends AppTestSupport {

    /** A34: Mine → wallet shows the balance and the bills; recharging before authenticating asks for it. */
    @Test
    public void walletShowsBalanceAndBills() throws Exception {
        Account account = logIn("13800000034");
        server.walletApi.credit(account, new BigDecimal("100"));
        startApp();
        clickMine(R.id.lin_mine_wallet);
        MyWalletActivity wallet = openNext(main, MyWalletActivity.class);
        RecyclerView bills = wallet.findViewById(R.id.recycler_my_wallet_content);
        idleUntil("balance and bills", () -> "100.00".equals(text(wallet, R.id.tv_account_money))
                && bills.getAdapter() != null && bills.getAdapter().getItemCount() == 2);
        assertEquals("100.00", text(wallet, R.id.tv_account_money_in));

        tap(wallet.findViewById(R.id.btn_wallet_recharge));
        assertEquals(wallet.getString(R.string.string_go_authen), dialogText());
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    /** A35: wallet → recharge by Alipay: no Alipay app or network here, so it stays unpaid; an empty amount is refused. */
    @Test
    public void alipayRechargeStaysUnpaid() throws Exception {
        Account account = authenticate(logIn("13800000035"));
        RechargeActivity recharge = openRecharge();
        tap(recharge.findViewById(R.id.btn_recharge_sure));
        assertEquals(recharge.getString(R.string.string_recharge_money_null), lastToast());

        type(recharge, R.id.edit_recharge_money, "50");
        ((RadioButton) recharge.findViewById(R.id.rbt_pay_alipay)).setChecked(true);
        tap(recharge.findViewById(R.id.btn_recharge_sure));
        idleUntil("the Alipay result", recharge::isFinishing);
        assertEquals(recharge.getString(R.string.string_recharge_failure), lastToast());
        assertEquals(1, server.walletApi.recharges.size());
        assertEquals(0, account.balance.signum());
    }

    /** A36: recharge by WeChat Pay: no WeChat app here, so the app says so and nothing is paid; no method chosen is refused. */
    @Test
    public void weChatRechargeWithoutWeChatApp() throws Exception {
        Account account = authenticate(logIn("13800000036"));
        RechargeActivity recharge = openRecharge();
        type(recharge, R.id.edit_recharge_money, "50");
        tap(recharge.findViewById(R.id.btn_recharge_sure));
        assertEquals(recharge.getString(R.string.string_choose_rechage_type_null), lastToast());

        ((RadioButton) recharge.findViewById(R.id.rbt_pay_wechat)).setChecked(true);
        tap(recharge.findViewById(R.id.btn_recharge_sure));
        toastShows("没有安装微信客户端");
        assertEquals("wechat", server.walletApi.recharges.get(0).method);
        assertEquals(0, account.balance.signum());

        // WeChat, when there is one, hands its answer (an SDK message with its token) to the pay callback screen: cancelled.
        PayResp answer = new PayResp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = recharge.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        answer.toBundle(args.bundle);
        MMessageActV2.send(recharge, args);
        open(shadowOf(recharge.getApplication()).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token"));
        toastShows(recharge.getString(R.string.string_recharge_failure));
        assertTrue(recharge.isFinishing());
    }

    /** A37: the recharge result page the host starts for the recharge screen: "question" keeps the recharge screen, "done" closes it. */
    @Test
    public void rechargeResultClosesTheRechargeScreen() throws Exception {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        Intent intent = new Intent(recharge, RechargeResultActivity.class);
        recharge.startActivityForResult(intent, 1);
        RechargeResultActivity question = Robolectric.buildActivity(RechargeResultActivity.class, intent).setup().get();
        tap(question.findViewById(R.id.btn_recharge_question));
        assertTrue(question.isFinishing());
        shadowOf(recharge).receiveResult(intent, shadowOf(question).getResultCode(), null);
        assertFalse(recharge.isFinishing());

        recharge.startActivityForResult(intent, 1);
        RechargeResultActivity done = Robolectric.buildActivity(RechargeResultActivity.class, intent).setup().get();
        tap(done.findViewById(R.id.btn_recharge_success));
        shadowOf(recharge).receiveResult(intent, shadowOf(done).getResultCode(), null);
        assertTrue(recharge.isFinishing());
    }

    /** A38: My Account, started by the host: its bills page and its recharge page with the balance; an empty amount is refused. */
    @Test
    public void myAccountShowsBillsAndRechargePage() throws Exception {
        Account account = authenticate(logIn("13800000038"));
        server.walletApi.credit(account, new BigDecimal("20"));
        MyAccountActivity myAccount = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        RecyclerView bills = myAccount.findViewById(R.id.recycler_my_wallet_content);
        idleUntil("the bills", () -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 2);

        selectTab(myAccount, R.id.tab, 1);
        idleUntil("the balance", () -> myAccount.findViewById(R.id.tv_balance) != null
                && "20.00个".equals(text(myAccount, R.id.tv_balance)));
        tap(myAccount.findViewById(R.id.btn_recharge_sure));
        assertEquals(myAccount.getString(R.string.string_recharge_money_null), lastToast());
    }

    /** A39: paying with no pay password set opens its setting; two different entries are refused, matching ones set it. */
    @Test
    public void setPayPasswordTheFirstTime() throws Exception {
        Account account = authenticate(logIn("13800000039"));
        ConfirmPaymentNewActivity pay = OrderJobsTest.openConfirmPayment(server, account, "[1001]");
        idleUntil("the pay password status", () -> "0".equals(pref("payPwdStatus")));
        tap(pay.findViewById(R.id.btn_confirm_pay_sure));
        Activity setPwd = openNext(pay, SetPayPwdActivity.class);
        type(setPwd, R.id.ve_edit_pay_psw, "135790");
        type(setPwd, R.id.ve_edit_pay_psw_coonfirm, "135791");
        tap(setPwd.findViewById(R.id.btn_pay_set_pwd));
        assertEquals(setPwd.getString(R.string.string_pwd_pwd_confirm_differ), lastToast());

        type(setPwd, R.id.ve_edit_pay_psw_coonfirm, "135790");
        tap(setPwd.findViewById(R.id.btn_pay_set_pwd));
        idleUntil("the pay password saved", setPwd::isFinishing);
        assertEquals("支付密码设置成功", lastToast());
        assertEquals("1", pref("payPwdStatus"));
        assertEquals("135790", account.payPwd);
    }

    /** Opens the recharge screen from the wallet, as the wallet's button does. */
    private RechargeActivity openRecharge() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        tap(wallet.findViewById(R.id.btn_wallet_recharge));
        return openNext(wallet, RechargeActivity.class);
    }
}
