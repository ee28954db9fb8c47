/*
 * Part of the backend server stand-in: ordering verifications. The pre-order (job V11): an order
 * of a package or item (packageCode) with its items (verifyArray) for the account's candidates
 * (verifyCode), made only when the balance covers its price.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public class VerifyApi {

    VerifyApi(BackendServer server) {
        server.on("/pre/order", call -> {
            List<String> items = Orders.split(call.field("verifyArray"));
            List<String> codes = Orders.split(call.field("verifyCode"));
            List<String> names = new ArrayList<>();
            for (String code : codes) {
                Candidates.Candidate candidate = server.candidates.of(call.account, code);
                if (candidate == null) {
                    return WalletApi.answer("2011", "没有授权");
                }
                names.add(candidate.verifyName);
            }
            if (items.isEmpty() || codes.isEmpty() || call.field("packageCode") == null) {
                return WalletApi.answer("1002", "数据异常，请重试");
            }
            synchronized (server.orders) {
                if (call.account.balance.compareTo(server.orders.price(items, codes.size())) < 0) {
                    return WalletApi.answer(OrderApi.BALANCE_LOW, "",
                            "accountBalance", WalletApi.money(call.account.balance));
                }
                Orders.Order order = server.orders.create(call.account, call.field("packageCode"), items, codes, names);
                return WalletApi.answer(Answers.OK, "成功", "orderCode", order.orderCode);
            }
        });
    }
}
