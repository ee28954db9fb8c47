/*
 * Part of the backend server stand-in: the wallet (jobs A34-A39). The balance (Account.balance, 0
 * for a new account) and its bills, recharge orders for Alipay and WeChat Pay, and the pay
 * password's status (AccountApi sets it). No payment service can be reached from here, so a
 * recharge order stays unpaid and adds nothing; only credit(), which tests call, stands for a
 * payment that came in.
 */
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WalletApi {

    /** The pay password status answers: set, not set. */
    public static final String PAY_PWD_SET = "4003";
    public static final String PAY_PWD_NOT_SET = "4004";
    /** The app id the WeChat Pay orders name. */
    public String weChatAppId = "wx5c0a1e7d4f3b2a19";

    /** One line of an account's bill: a signed amount, its title and time, and the order it paid, if any. */
    public static class Bill {
        public final Account account;
        public final String name;
        public final BigDecimal amount;
        public final long time = System.currentTimeMillis();
        public final Orders.Order order;

        Bill(Account account, String name, BigDecimal amount, Orders.Order order) {
            this.account = account;
            this.name = name;
            this.amount = amount;
            this.order = order;
        }
    }

    /** A recharge asked for through a payment service; it stays unpaid, as no service answers here. */
    public static class Recharge {
        public final String tradeNo = "R" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        public final Account account;
        public final String method;
        public final BigDecimal amount;

        Recharge(Account account, String method, BigDecimal amount) {
            this.account = account;
            this.method = method;
            this.amount = amount;
        }
    }

    public final List<Bill> bills = new ArrayList<>();
    public final List<Recharge> recharges = new ArrayList<>();

    WalletApi(BackendServer server) {
        server.on("/get/account/balance", call -> {
            BigDecimal recharged = BigDecimal.ZERO;
            for (Bill bill : billsOf(call.account)) {
                recharged = bill.order == null && bill.amount.signum() > 0 ? recharged.add(bill.amount) : recharged;
            }
            return Answers.item(Answers.OK, "成功", "balance", money(call.account.balance),
                    "rechargeBalance", money(recharged), "presentBalance", money(BigDecimal.ZERO),
                    "userIntegral", String.valueOf(call.account.userIntegral), "integralUrl", server.homeApi.integralUrl);
        });
        server.on("/get/account/info", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Bill bill : billsOf(call.account)) {
                JsonObject row = Answers.obj("Name", bill.name, "payTime", String.valueOf(bill.time),
                        "resultBalance", (bill.amount.signum() > 0 ? "+" : "") + money(bill.amount),
                        "inOutt", bill.amount.signum() > 0 ? "1" : "0");
                if (bill.order != null) {
                    row.addProperty("orderCode", bill.order.orderCode);
                    row.addProperty("orderBalance", money(bill.order.amount));
                }
                rows.add(row);
            }
            JsonObject page = Answers.page(rows, call);
            // The app shows this balance with ".00" after it when there are no bills.
            return Answers.item(Answers.OK, "成功", "balance", call.account.balance.setScale(0, RoundingMode.DOWN).toPlainString(),
                    "itemCount", page.get("itemCount"), "accountArray", page.get("item"));
        });
        server.on("/alipay/pay", call -> {
            Recharge recharge = recharge(call, "alipay");
            if (recharge == null) {
                return Answers.item("1002", "充值金额有误");
            }
            String content = "{\"out_trade_no\":\"" + recharge.tradeNo + "\",\"total_amount\":\"" + money(recharge.amount)
                    + "\",\"subject\":\"账户充值\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String body = "app_id=2021000000000000&biz_content=" + content + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + recharge.tradeNo + "&version=1.0";
            return Answers.item(Answers.OK, "成功", "aliBody", body + "&sign=" + FieldCipher.md5Short(body));
        });
        server.on("/weixin/pay", call -> {
            Recharge recharge = recharge(call, "wechat");
            if (recharge == null) {
                return Answers.item("1002", "充值金额有误");
            }
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            return Answers.item(Answers.OK, "成功", "appid", weChatAppId, "partnerid", "1900000109",
                    "prepayid", "wx" + recharge.tradeNo, "noncestr", nonce, "timestamp", timestamp,
                    "sign", FieldCipher.md5Short(recharge.tradeNo + nonce + timestamp));
        });
        server.on("/get/paypwd/status", call -> call.account.payPwd != null
                ? Answers.item(PAY_PWD_SET, "支付密码存在") : Answers.item(PAY_PWD_NOT_SET, "支付密码不存在"));
    }

    /** A payment that came in for the account (tests stand in for the payment service with it). */
    public synchronized void credit(Account account, BigDecimal amount) {
        account.balance = account.balance.add(amount);
        bills.add(new Bill(account, "账户充值", amount, null));
    }

    /** Takes the order's amount off its account's balance; false, taking nothing, when the balance is too low. */
    public synchronized boolean charge(Orders.Order order) {
        if (order.account.balance.compareTo(order.amount) < 0) {
            return false;
        }
        order.account.balance = order.account.balance.subtract(order.amount);
        bills.add(new Bill(order.account, order.totalName, order.amount.negate(), order));
        return true;
    }

    /** Gives a paid order's amount back to its account. */
    public synchronized void refund(Orders.Order order) {
        order.account.balance = order.account.balance.add(order.amount);
        bills.add(new Bill(order.account, "退款-" + order.totalName, order.amount, order));
    }

    /** The account's bills, newest first. */
    public synchronized List<Bill> billsOf(Account account) {
        List<Bill> found = new ArrayList<>();
        for (Bill bill : bills) {
            if (bill.account == account) {
                found.add(0, bill);
            }
        }
        return found;
    }

    private synchronized Recharge recharge(Call call, String method) {
        try {
            BigDecimal amount = new BigDecimal(call.field("amount").trim());
            if (amount.signum() <= 0) {
                return null;
            }
            Recharge recharge = new Recharge(call.account, method, amount);
            recharges.add(recharge);
            return recharge;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
