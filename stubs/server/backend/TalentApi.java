/*
 * Part of the backend server stand-in: the talent pool (jobs A50-A56; its tab of candidates still
 * authorizing and their reminder are AuthorizationApi's). Its lists are the account's candidates
 * with a resume (all, updating it, out of date); the re-authorize and update-resume texts go out
 * through the SMS gateway of Accounts; a candidate's report history and the account's reports come from the candidates'
 * reports and their orders; reports and resumes can be deleted or e-mailed, and each e-mail the
 * server would send is kept here.
 */
package backend;

import com.google.gson.JsonObject;
import com.zalvilix.app.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class TalentApi {

    /** An e-mail the server sent: a report (orderCode set) or a resume, to comma-joined addresses. */
    public static class Email {
        public final String to;
        public final String verifyCode;
        public final String orderCode;

        Email(String to, String verifyCode, String orderCode) {
            this.to = to;
            this.verifyCode = verifyCode;
            this.orderCode = orderCode;
        }
    }

    public final List<Email> emails = new ArrayList<>();
    private final BackendServer server;

    TalentApi(BackendServer server) {
        this.server = server;
        server.on("/get/all/resume", call -> Answers.page(resumes(call.account, 0), call));
        server.on("/resumeVerify/get/changeList", call -> Answers.page(resumes(call.account, 2), call));
        server.on("/resumeVerify/get/overdueList", call -> Answers.page(resumes(call.account, 3), call));
        server.on("/send/again/verifySMS", call -> text(call, "请重新授权", candidate -> true));
        server.on("/send/update/resumeSMS", call -> text(call, "请更新您的简历", candidate -> {
            candidate.resumeChanging = candidate.resumeCode != null;
            return candidate.resumeChanging;
        }));
        server.on("/get/report/list", call -> {
            Candidates.Candidate candidate = server.candidates.of(call.account, call.field("verifyCode"));
            List<JsonObject> rows = new ArrayList<>();
            for (Orders.Order order : server.orders.list(call.account)) {
                String outcome = candidate == null ? null : candidate.reports.get(order.orderCode);
                boolean deleted = Constants.noneValue.equals(order.orderStat);
                if (candidate != null && order.verifyCodes.contains(candidate.verifyCode) && (outcome != null || deleted)) {
                    rows.add(Answers.obj("orderCode", order.orderCode, "updateTime", String.valueOf(order.updateTime),
                            "verifyResult", outcome == null ? "" : outcome, "verifyItem", order.totalName,
                            "orderStat", deleted ? "-1" : order.orderStat, "resumeState", "", "equalPercent", ""));
                }
            }
            JsonObject answer = Answers.ok(rows);
            answer.addProperty("itemCount", String.valueOf(rows.size()));
            return answer;
        });
        server.on("/get/resume/verify", call -> Answers.page(reports(call.account, call.field("resumeVerifyType"),
                call.field("resumeVerifyStatus")), call));
        server.on("/delete/report", call -> {
            for (String orderCode : Orders.split(call.field("orderCodeArray"))) {
                Orders.Order order = server.orders.get(call.account, orderCode);
                for (Candidates.Candidate candidate : server.candidates.of(call.account)) {
                    if (candidate.reports.remove(orderCode) != null && order != null) {
                        order.moveTo(Constants.noneValue, null);
                    }
                }
            }
            return Answers.item(Answers.OK, "删除成功");
        });
        server.on("/delete/resume", call -> {
            List<String> codes = Orders.split(call.field("resumeCodeArray"));
            for (Candidates.Candidate candidate : server.candidates.of(call.account)) {
                if (codes.contains(candidate.resumeCode)) {
                    candidate.resumeCode = null;
                    candidate.resumeChanging = false;
                }
            }
            return Answers.item(Answers.OK, "删除成功");
        });
        server.on("/send/report/email", call -> email(call, call.field("orderCode")));
        server.on("/send/resume/email", call -> email(call, null));
    }

    /** The account's candidates with a resume: all (tab 0), updating it (2) or out of date (3), as resume rows. */
    List<JsonObject> resumes(Account account, int tab) {
        List<JsonObject> rows = new ArrayList<>();
        for (Candidates.Candidate candidate : server.candidates.of(account)) {
            if (candidate.resumeCode != null && (tab == 0 || tab == 2 && candidate.resumeChanging || tab == 3 && candidate.expired())) {
                JsonObject row = candidate.row();
                String latest = "";
                for (String orderCode : candidate.reports.keySet()) {
                    latest = orderCode;
                }
                row.addProperty("orderCode", latest);
                row.addProperty("verifyResult", latest.isEmpty() ? Constants.modeZero : Constants.modeOne);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The account's reports, newest first, of a type (0 all, 1 full, 2 basic, 3 single) and outcome (0 all, 1 same, 2 differ, 3 none). */
    List<JsonObject> reports(Account account, String type, String status) {
        String wantedPackage = "1".equals(type) ? Constants.oneMark : "2".equals(type) ? Constants.twoMark
                : "3".equals(type) ? Constants.zeroLabel : null;
        String wantedOutcome = "1".equals(status) ? Candidates.REPORT_SAME : "2".equals(status) ? Candidates.REPORT_DIFFER
                : "3".equals(status) ? Candidates.REPORT_NO_RESULT : null;
        List<JsonObject> rows = new ArrayList<>();
        for (Orders.Order order : server.orders.list(account)) {
            for (Candidates.Candidate candidate : server.candidates.of(account)) {
                String outcome = candidate.reports.get(order.orderCode);
                String packageCode = order.packageCode;
                boolean single = Constants.zeroLabel.equals(packageCode);
                if (outcome != null && (wantedPackage == null || wantedPackage.equals(packageCode))
                        && (wantedOutcome == null || wantedOutcome.equals(outcome))) {
                    JsonObject row = candidate.row();
                    row.addProperty("orderCode", order.orderCode);
                    row.addProperty("packageCode", packageCode);
                    row.addProperty("verifyType", single ? order.verifyType : "");
                    row.addProperty("verifyStatus", outcome);
                    row.addProperty("verifyResult", Constants.modeOne);
                    row.addProperty("updateTime", String.valueOf(order.updateTime));
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private interface Rule {
        boolean allows(Candidates.Candidate candidate);
    }

    /** Texts the account's candidate of the call's verifyCode when the rule allows it: item result 2001. */
    private Object text(Call call, String text, Rule rule) {
        Candidates.Candidate candidate = server.candidates.of(call.account, call.field("verifyCode"));
        if (candidate == null || !rule.allows(candidate)) {
            return Answers.item("3002", "该候选人无需发送短信");
        }
        server.accounts.sendText(candidate.verifyMobile, candidate.verifyName + "您好，" + text + "。");
        return Answers.item(Constants.errorCode2001, "发送成功");
    }

    /** Records the e-mail of the account's candidate's resume, or of one of its reports. */
    private Object email(Call call, String orderCode) {
        Candidates.Candidate candidate = server.candidates.of(call.account, call.field("verifyCode"));
        String to = call.field("enterpriseEmail");
        if (candidate == null || to == null || to.trim().isEmpty()
                || (orderCode == null ? candidate.resumeCode == null : !candidate.reports.containsKey(orderCode))) {
            return Answers.item("3003", "没有可发送的内容");
        }
        synchronized (emails) {
            emails.add(new Email(to, candidate.verifyCode, orderCode));
        }
        return Answers.item(Answers.OK, "发送成功");
    }
}
