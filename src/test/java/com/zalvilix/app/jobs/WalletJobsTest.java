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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.Account;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.ui.activity.mine.myaccount.MyAccountActivity;
import com.zalvilix.app.ui.activity.mine.mywallet.MyWalletActivity;
import com.zalvilix.app.ui.activity.mine.recharge.RechargeActivity;
import com.zalvilix.app.ui.activity.mine.rechargeresult.RechargeResultActivity;
import com.zalvilix.app.ui.activity.pay.payment.ConfirmPaymentNewActivity;
import com.zalvilix.app.ui.activity.pay.paysetpwd.SetPayPwdActivity;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.wxapi.WXPayEntryActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs A34-A39: the wallet, recharges and the pay password. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends Screens {

    /** A34: Mine → wallet shows the balance and the bills; recharging before authenticating asks for it. */
    @Test
    public void walletShowsBalanceAndBills() throws Exception {
        Account account = logIn("13800000034");
        server.walletApi.credit(account, new BigDecimal("100"));
        Activity main = startApp();
        clickMine(main, R.id.lin_mine_wallet);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), next.getComponent().getClassName());

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, next).setup().get();
        RecyclerView bills = wallet.findViewById(R.id.recycler_my_wallet_content);
        idleUntil("balance and bills", () -> "100.00".equals(text(wallet, R.id.tv_account_money))
                && bills.getAdapter() != null && bills.getAdapter().getItemCount() == 2);
        assertEquals("100.00", text(wallet, R.id.tv_account_money_in));

        wallet.findViewById(R.id.btn_wallet_recharge).performClick();
        assertEquals(wallet.getString(R.string.string_go_authen), dialogText());
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    /** A35: wallet → recharge by Alipay: no Alipay app or network here, so it stays unpaid; an empty amount is refused. */
    @Test
    public void alipayRechargeStaysUnpaid() throws Exception {
        Account account = logIn("13800000035");
        authenticate(account);
        RechargeActivity recharge = openRecharge();
        recharge.findViewById(R.id.btn_recharge_sure).performClick();
        assertEquals(recharge.getString(R.string.string_recharge_money_null), lastToast());

        ((EditText) recharge.findViewById(R.id.edit_recharge_money)).setText("50");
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
        Account account = logIn("13800000036");
        authenticate(account);
        RechargeActivity recharge = openRecharge();
        ((EditText) recharge.findViewById(R.id.edit_recharge_money)).setText("50");
        recharge.findViewById(R.id.btn_recharge_sure).performClick();
        assertEquals(recharge.getString(R.string.string_choose_rechage_type_null), lastToast());

        ((RadioButton) recharge.findViewById(R.id.rbt_pay_wechat)).setChecked(true);
        tap(recharge.findViewById(R.id.btn_recharge_sure));
        idleUntil("the WeChat order", () -> "没有安装微信客户端".equals(lastToast()));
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
        idleUntil("the failed payment", () -> recharge.getString(R.string.string_recharge_failure).equals(lastToast()));
        assertTrue(recharge.isFinishing());
    }

    /** A37: the recharge result page the host starts for the recharge screen: "question" keeps the recharge screen, "done" closes it. */
    @Test
    public void rechargeResultClosesTheRechargeScreen() throws Exception {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        Intent intent = new Intent(recharge, RechargeResultActivity.class);
        recharge.startActivityForResult(intent, 1);
        RechargeResultActivity question = Robolectric.buildActivity(RechargeResultActivity.class, intent).setup().get();
        question.findViewById(R.id.btn_recharge_question).performClick();
        assertTrue(question.isFinishing());
        shadowOf(recharge).receiveResult(intent, shadowOf(question).getResultCode(), null);
        assertFalse(recharge.isFinishing());

        recharge.startActivityForResult(intent, 1);
        RechargeResultActivity done = Robolectric.buildActivity(RechargeResultActivity.class, intent).setup().get();
        done.findViewById(R.id.btn_recharge_success).performClick();
        shadowOf(recharge).receiveResult(intent, shadowOf(done).getResultCode(), null);
        assertTrue(recharge.isFinishing());
    }

    /** A38: My Account, started by the host: its bills page and its recharge page with the balance; an empty amount is refused. */
    @Test
    public void myAccountShowsBillsAndRechargePage() throws Exception {
        Account account = logIn("13800000038");
        authenticate(account);
        server.walletApi.credit(account, new BigDecimal("20"));
        MyAccountActivity myAccount = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        RecyclerView bills = myAccount.findViewById(R.id.recycler_my_wallet_content);
        idleUntil("the bills", () -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 2);

        ViewGroup tabs = (ViewGroup) ((ViewGroup) myAccount.findViewById(R.id.tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        idleUntil("the balance", () -> myAccount.findViewById(R.id.tv_balance) != null
                && "20.00个".equals(text(myAccount, R.id.tv_balance)));
        myAccount.findViewById(R.id.btn_recharge_sure).performClick();
        assertEquals(myAccount.getString(R.string.string_recharge_money_null), lastToast());
    }

    /** A39: paying with no pay password set opens its setting; two different entries are refused, matching ones set it. */
    @Test
    public void setPayPasswordTheFirstTime() throws Exception {
        Account account = logIn("13800000039");
        authenticate(account);
        ConfirmPaymentNewActivity pay = OrderJobsTest.openConfirmPayment(server, account, "[1001]");
        idleUntil("the pay password status", () -> "0".equals(pref("payPwdStatus")));
        pay.findViewById(R.id.btn_confirm_pay_sure).performClick();
        Activity setPwd = open(shadowOf(pay).getNextStartedActivity());
        assertEquals(SetPayPwdActivity.class, setPwd.getClass());
        type(setPwd, R.id.ve_edit_pay_psw, "135790");
        type(setPwd, R.id.ve_edit_pay_psw_coonfirm, "135791");
        setPwd.findViewById(R.id.btn_pay_set_pwd).performClick();
        assertEquals(setPwd.getString(R.string.string_pwd_pwd_confirm_differ), lastToast());

        type(setPwd, R.id.ve_edit_pay_psw_coonfirm, "135790");
        tap(setPwd.findViewById(R.id.btn_pay_set_pwd));
        idleUntil("the pay password saved", setPwd::isFinishing);
        assertEquals("支付密码设置成功", lastToast());
        assertEquals("1", pref("payPwdStatus"));
        assertEquals("135790", account.payPwd);
    }

    /** Types digits into a VerifyEditView, whose input is the field laid over its boxes. */
    private static void type(Activity activity, int id, String digits) {
        ((EditText) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).setText(digits);
    }

    /** Opens the recharge screen from the wallet, as the wallet's button does. */
    private RechargeActivity openRecharge() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        wallet.findViewById(R.id.btn_wallet_recharge).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RechargeActivity.class, next).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the dialog on screen (CustomConfirmDialog's text). */
    static String dialogText() {
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView message = content.findViewById(R.id.tv_dialog_content);
        return message.getText().toString();
    }

    static void authenticate(Account account) {
        account.enterpriseAuthen = "1";
        PrefsHelper prefs = PrefsHelper.getInstance(MyApplication.getInstance());
        prefs.putString2("userAuten", "1");
        prefs.commit2();
    }
}
