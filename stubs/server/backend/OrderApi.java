/*
 * Part of the backend server stand-in: an account's verification orders (jobs A40-A44, V11): the
 * order lists by status, cancelling, details, service progress, and paying an order from the
 * wallet balance with the pay password.
 */
package backend;

import com.google.gson.JsonObject;
import com.zalvilix.app.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class OrderApi {

    /** The pay answers: paid, wrong pay password, balance too low, order not payable. */
    public static final String PAID = "4005";
    public static final String PAY_PWD_WRONG = "2013";
    public static final String BALANCE_LOW = Constants.errorCode4001;
    public static final String PAY_FAILED = "4006";

    private final BackendServer server;

    OrderApi(BackendServer server) {
        this.server = server;
        server.on("/get/order/list", call -> list(call));
        server.on("/get/wait/order", call -> list(call, Constants.kindZero));
        server.on("/get/verify/order", call -> list(call, Constants.kindOne, Constants.kindSix));
        server.on("/get/already/order", call -> list(call, Constants.kindFour, Constants.noneValue));
        server.on("/get/order/info", call -> {
            Orders.Order order = server.orders.get(call.account, call.field("orderCode"));
            if (order == null) {
                return Answers.item("1002", "订单不存在");
            }
            JsonObject item = row(order);
            item.addProperty("orderRemainTime", String.valueOf(order.remainSeconds()));
            item.addProperty("result", Answers.OK);
            item.addProperty("resultInfo", "成功");
            return Answers.ok(item);
        });
        server.on("/get/order/process", call -> {
            Orders.Order order = server.orders.get(call.account, call.field("orderCode"));
            if (order == null) {
                return Answers.fail("1002", "订单不存在");
            }
            List<JsonObject> steps = new ArrayList<>();
            for (String step : Orders.STEPS) {
                boolean reached = false;
                for (Orders.Progress progress : order.progress) {
                    reached |= progress.name.equals(step);
                }
                steps.add(Answers.obj("processName", step, "processStatus", reached ? "1" : "0"));
            }
            return Answers.ok(steps);
        });
        server.on("/cancel/order", call -> {
            Orders.Order order = server.orders.get(call.account, call.field("orderCode"));
            if (order == null) {
                return Answers.item("1002", "订单不存在");
            }
            synchronized (server.orders) {
                boolean waiting = Constants.kindZero.equals(order.orderStat);
                boolean unconfirmed = (Constants.kindOne.equals(order.orderStat) || Constants.kindSix.equals(order.orderStat))
                        && (Constants.selectOne.equals(order.verifyAuthenStatus) || Constants.selectTwo.equals(order.verifyAuthenStatus));
                if (!waiting && !unconfirmed) {
                    return Answers.item("1004", "订单已开始核验，不能取消");
                }
                if (order.payTime != 0) {
                    server.walletApi.refund(order);
                }
                order.moveTo(Constants.kindThree, null);
            }
            return Answers.item(Answers.OK, "成功");
        });
        server.on("/pay/order", call -> {
            Orders.Order order = server.orders.get(call.account, call.field("orderCode"));
            if (order == null) {
                return Answers.item("1002", "订单不存在");
            }
            synchronized (server.orders) {
                if (!Constants.kindZero.equals(order.orderStat)) {
                    return Answers.item(PAY_FAILED, "订单已支付或已关闭");
                }
                if (call.account.payPwd == null) {
                    return Answers.item(WalletApi.PAY_PWD_NOT_SET, "支付密码不存在");
                }
                if (!call.account.payPwd.equals(call.field("payPwd"))) {
                    return Answers.item(PAY_PWD_WRONG, "");
                }
                if (!server.walletApi.charge(order)) {
                    return Answers.item(BALANCE_LOW, "", "accountBalance", WalletApi.money(call.account.balance));
                }
                order.payTime = System.currentTimeMillis();
                order.moveTo(Constants.kindOne, Orders.STEPS[1]);
                order.moveTo(Constants.kindOne, Orders.STEPS[2]);
            }
            return Answers.item(PAID, "支付成功");
        });
    }

    private JsonObject list(Call call, String... orderStats) {
        List<JsonObject> rows = new ArrayList<>();
        for (Orders.Order order : server.orders.list(call.account, orderStats)) {
            rows.add(row(order));
        }
        return Answers.page(rows, call);
    }

    /** An order as the list and details beans read it. */
    static JsonObject row(Orders.Order order) {
        return Answers.obj("orderCode", order.orderCode, "orderStat", order.orderStat, "verifyCode", order.verifyCode(),
                "verifyName", order.verifyName(), "orderBalance", WalletApi.money(order.amount),
                "orderNum", String.valueOf(order.verifyCodes.size()), "updateTime", String.valueOf(order.updateTime),
                "payTime", order.payTime == 0 ? "" : String.valueOf(order.payTime), "totalName", order.totalName,
                "packageCode", order.packageCode, "packageLogo", "", "verifyType", order.verifyType,
                "verifyAuthenStatus", order.verifyAuthenStatus, "accountMethod", order.payTime == 0 ? "" : "余额支付");
    }
}
