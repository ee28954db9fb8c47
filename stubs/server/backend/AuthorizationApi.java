/*
 * Part of the backend server stand-in: the account's authorizations (jobs V17, V19-V21): the lists
 * of its candidates (all, authorized, still authorizing), the search among those still
 * authorizing, inviting a candidate (a new one, or an invited or refused one edited and asked
 * again) and the SMS texts that ask a candidate to authorize or remind one who hasn't yet; the
 * texts go through Accounts' SMS gateway. A candidate already authorized is not invited again.
 */
package backend;

import com.zalvilix.app.util.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AuthorizationApi {

    /** item.result of an invitation of a candidate who has authorized already. */
    static final String ALREADY_AUTHORIZED = "3001";

    AuthorizationApi(BackendServer server) {
        Candidates candidates = server.candidates;
        server.on("/get/verify/list", call -> Answers.page(rows(candidates.of(call.account), null, null), call));
        server.on("/get/already/verify/list", call -> Answers.page(rows(candidates.of(call.account), true, null), call));
        server.on("/get/in/verify/list", call -> Answers.page(rows(candidates.of(call.account), false, null), call));
        server.on("/get/in/verify/search", call -> Answers.page(rows(candidates.of(call.account), false,
                call.field("searchCondition")), call));
        server.on("/save/verify", call -> {
            String code = call.field("verifyCode");
            Candidates.Candidate candidate = null;
            if (code != null) {
                candidate = candidates.of(call.account, code);
                if (candidate == null) {
                    return Answers.item("1002", "数据异常");
                }
            } else {
                for (Candidates.Candidate c : candidates.of(call.account)) {
                    if (c.verifyMobile.equals(call.field("verifyMobile"))) {
                        candidate = c;
                    }
                }
            }
            if (candidate != null && candidate.authorized()) {
                return Answers.item(ALREADY_AUTHORIZED, "");
            }
            synchronized (candidates) {
                if (candidate == null) {
                    candidate = candidates.add(call.account, call.field("verifyName"), call.field("verifyMobile"),
                            call.field("verifyJob"));
                } else {
                    candidate.verifyName = call.field("verifyName");
                    candidate.verifyMobile = call.field("verifyMobile");
                    candidate.verifyJob = call.field("verifyJob");
                    candidate.verifyStatus = Candidates.INVITED;
                    candidate.updateTime = System.currentTimeMillis();
                }
            }
            return Answers.item(Answers.OK, "成功", "verifyCode", candidate.verifyCode);
        });
        server.on("/send/apply/verifySMS", call -> text(server, call,
                "%s您好，您应聘%s岗位的背景核验需要您的授权，授权后即可开始核验。"));
        server.on("/send/urge/verifySMS", call -> text(server, call,
                "%s您好，您应聘%s岗位的背景核验还在等待您的授权，请尽快完成授权。"));
    }

    /** Sends the text (name, job) to a candidate of the account who hasn't authorized: item.result 2001. */
    private static Object text(BackendServer server, Call call, String text) {
        Candidates.Candidate candidate = server.candidates.of(call.account, call.field("verifyCode"));
        if (candidate == null) {
            return Answers.item("1002", "数据异常");
        }
        if (candidate.authorized()) {
            return Answers.item(ALREADY_AUTHORIZED, "候选人已授权");
        }
        server.accounts.sendText(candidate.verifyMobile, String.format(text, candidate.verifyName, candidate.verifyJob));
        return Answers.item(Constants.errorCode2001, "发送成功");
    }

    /**
     * The candidates' rows: all (authorized null), the authorized, or those still authorizing
     * (invited or refused); with a keyword, those whose name, mobile or job holds it.
     */
    private static List<Object> rows(List<Candidates.Candidate> all, Boolean authorized, String keyword) {
        List<Object> rows = new ArrayList<>();
        for (Candidates.Candidate c : all) {
            boolean isAuthorized = Candidates.AUTHORIZED.equals(c.verifyStatus);
            String text = (c.verifyName + " " + c.verifyMobile + " " + c.verifyJob).toLowerCase(Locale.ROOT);
            if ((authorized == null || authorized == isAuthorized)
                    && (keyword == null || text.contains(keyword.trim().toLowerCase(Locale.ROOT)))) {
                rows.add(c.row());
            }
        }
        return rows;
    }
}
