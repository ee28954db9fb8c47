/*
 * Part of the backend server stand-in: the account paths (jobs A8-A11, A32, A33): password and
 * SMS login, registration, the SMS codes they ask for, the password reset, the pay password after
 * checking the phone, and the transfer of an account to a new mobile. These screens read the
 * outcome from the answer's item {result, resultInfo, ...}: "2001" for a code sent, "1001" for done.
 */
package backend;

import com.google.gson.JsonObject;
import com.zalvilix.app.util.Constants;

public class AccountApi {

    /**
     * The handlers share the server's Accounts, and the last three read the caller's account from
     * call.account. Each answers through Answers.outcome, so result and resultInfo appear both at
     * the top level and in the item.
     */
    AccountApi(BackendServer server) {
        Accounts accounts = server.accounts;
        server.on("/enterprise/login", call -> {
            Account account = accounts.byMobile(call.field("mobile"));
            // An unknown mobile and a wrong password get the same "2008" answer, so the reply does
            // not show which check failed.
            if (account == null || !account.password.equals(call.field("loginPwd"))) {
                return Answers.outcome("2008", "用户名或密码错误");
            }
            return login(accounts, account);
        });
        server.on("/enterprise/send/loginSMS", call -> sendTo(accounts, call.field("mobile"), true));
        server.on("/enterprise/sms/login", call -> {
            String mobile = call.field("mobile");
            Account account = accounts.byMobile(mobile);
            if (account == null) {
                return Answers.outcome("2007", "该用户不存在");
            }
            // useSms removes a code once it matches, so one code logs in once; sending the same
            // code again gives "2004".
            return accounts.useSms(mobile, call.field("validateCode")) ? login(accounts, account) : wrongCode();
        });
        server.on("/enterprise/send/registeSMS", call -> sendTo(accounts, call.field("mobile"), false));
        server.on("/enterprise/register", call -> {
            String mobile = call.field("mobile");
            // The duplicate check comes before useSms, so registering an existing mobile does not
            // use up the code sent to it.
            if (accounts.byMobile(mobile) != null) {
                return Answers.outcome("2006", "用户已存在");
            }
            if (!accounts.useSms(mobile, call.field("validateCode"))) {
                return wrongCode();
            }
            accounts.create(mobile, call.field("loginPwd"));
            return Answers.outcome(Answers.OK, "注册成功");
        });
        server.on("/enterprise/send/seekPwdSMS", call -> sendTo(accounts, call.field("mobile"), true));
        server.on("/enterprise/seek/pwd", call -> {
            String mobile = call.field("mobile");
            Account account = accounts.byMobile(mobile);
            if (account == null) {
                return Answers.outcome("2007", "该用户不存在");
            }
            if (!accounts.useSms(mobile, call.field("validateCode"))) {
                return wrongCode();
            }
            // Only the password changes here; the account's current token stays valid in Accounts.
            account.password = call.field("loginPwd");
            return Answers.outcome(Answers.OK, "密码已重置");
        });
        // Unlike sendTo, this sends a code whether or not the mobile has an account, and always
        // answers "2001".
        server.on("/enterprise/send/SMS", call -> {
            accounts.sendSms(call.field("mobile"));
            return Answers.outcome(Constants.errorCode2001, "验证码已发送");
        });
        server.on("/enterprise/verify/mobile", call -> {
            String mobile = call.field("mobile");
            // The && short-circuits, so a code sent to some other mobile is never checked or used
            // up here; only the caller's own mobile can pass.
            return mobile.equals(call.account.mobile) && accounts.useSms(mobile, call.field("validateCode"))
                    ? Answers.outcome(Answers.OK, "验证成功") : wrongCode();
        });
        server.on("/save/paypwd", call -> {
            call.account.payPwd = call.field("payPwd");
            return Answers.outcome(Answers.OK, "支付密码已设置");
        });
        server.on("/user/transfer", call -> {
            Account account = call.account;
            String oldMobile = call.field("oldMobile");
            String mobile = call.field("mobile");
            // The transfer must name the caller's own user code and current mobile; otherwise it
            // ends with "1004" before any code is checked.
            if (!account.userCode.equals(call.field("tranUserCode")) || !account.mobile.equals(oldMobile)) {
                return Answers.outcome("1004", "操作失败");
            }
            if (accounts.byMobile(mobile) != null) {
                return Answers.outcome("2006", "用户已存在");
            }
            // If the old mobile's code matches but the new one's does not, the old code is already
            // removed, so a retry needs a fresh code for both.
            if (!accounts.useSms(oldMobile, call.field("validateOldCode")) || !accounts.useSms(mobile, call.field("validateCode"))) {
                return wrongCode();
            }
            // changeMobile re-keys the account under the new mobile, and logout then drops its
            // token, so the next call must log in again.
            accounts.changeMobile(account, mobile);
            account.enterpriseHrName = call.field("name");
            account.enterpriseHrJob = call.field("job");
            accounts.logout(account);
            return Answers.outcome(Answers.OK, "转移成功");
        });
    }

    /** Sends a code when the mobile's account exists (login, reset) or doesn't yet (registration). */
    private static JsonObject sendTo(Accounts accounts, String mobile, boolean registered) {
        // registered is true for login and reset, which need an existing account. With registered
        // true and no account the answer is "2007"; with registered false and an account it is
        // "2006"; in every other case a code is sent.
        if ((accounts.byMobile(mobile) != null) != registered) {
            return registered ? Answers.outcome("2007", "该用户不存在") : Answers.outcome("2006", "用户已存在");
        }
        accounts.sendSms(mobile);
        return Answers.outcome(Constants.errorCode2001, "验证码已发送");
    }

    private static JsonObject login(Accounts accounts, Account account) {
        JsonObject answer = Answers.outcome(Answers.OK, "登录成功");
        // The item already holds result and resultInfo from outcome, and the session fields are
        // added next to them.
        JsonObject item = answer.getAsJsonObject("item");
        // accounts.login removes the previous token first, so a new login ends the account's
        // earlier session.
        item.addProperty("token", accounts.login(account));
        item.addProperty("userCode", account.userCode);
        item.addProperty("userAuten", account.enterpriseAuthen);
        item.addProperty("userRole", account.userRole);
        // "0" until /save/paypwd has stored a pay password on the account.
        item.addProperty("payPwdStatus", account.payPwd == null ? "0" : "1");
        item.addProperty("identityName", account.enterpriseHrName);
        item.addProperty("enterpriseName", account.enterpriseName);
        item.addProperty("image", account.image);
        return answer;
    }

    private static JsonObject wrongCode() {
        return Answers.outcome("2004", "请输入正确验证码");
    }

    /** The answer with its outcome both outside and in the item that the screens read. */
    private static JsonObject item(String result, String resultInfo) {
        JsonObject answer = Answers.fail(result, resultInfo);
        answer.add("item", Answers.fail(result, resultInfo));
        return answer;
    }
}
