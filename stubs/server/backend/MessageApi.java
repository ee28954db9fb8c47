/*
 * Part of the backend server stand-in: the messages (jobs A46-A49). Account-change (11003) and
 * verification (11002) messages belong to an account; system messages (11001) go to every device.
 * Each carries its target: messageType (1, 2 wallet; 4-9, 11 a report; 3, 10 back to the caller;
 * 0 with messageParams a web page) with the report's verifyCode and orderCode. Posting one adds
 * to the account's unread count; reading a list clears that count.
 */
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MessageApi {

    public static final String SYSTEM = "11001";
    public static final String VERIFY = "11002";
    public static final String ACCOUNT = "11003";

    private final BackendServer server;
    /** Messages by "userCode/category" (system ones under SYSTEM), the newest first. */
    private final Map<String, List<Map<String, String>>> messages = new LinkedHashMap<>();

    MessageApi(BackendServer server) {
        this.server = server;
        server.on("/get/account/message", call -> list(call, call.account.userCode + "/" + ACCOUNT));
        server.on("/get/verify/message", call -> list(call, call.account.userCode + "/" + VERIFY));
        server.on("/get/system/message", call -> list(call, SYSTEM));
    }

    /** Posts a message of the category (VERIFY, ACCOUNT) to the account, or a SYSTEM one to all when account is null. */
    public synchronized void post(Account account, String category, String messageType, String title, String content,
                                  String params, String verifyCode, String orderCode) {
        Map<String, String> message = new LinkedHashMap<>();
        message.put("messageTitle", title);
        message.put("messageContent", content);
        message.put("messageType", messageType);
        message.put("messageParams", params == null ? "" : params);
        message.put("verifyCode", verifyCode == null ? "" : verifyCode);
        message.put("orderCode", orderCode == null ? "" : orderCode);
        message.put("updateTime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
        messages.computeIfAbsent(account == null ? SYSTEM : account.userCode + "/" + category,
                k -> new ArrayList<>()).add(0, message);
        if (account != null) {
            server.startApi.addUnread(account, category, 1);
        }
    }

    private synchronized Object list(Call call, String key) {
        JsonObject page = Answers.page(messages.getOrDefault(key, new ArrayList<>()), call);
        if (call.account != null) {
            server.startApi.clearUnread(call.account, key.substring(key.indexOf('/') + 1));
        }
        return page;
    }
}
