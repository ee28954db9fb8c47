/*
 * Part of the backend server stand-in: the candidates, people an account invited to authorize its
 * verifications, with their authorization (status and expiry), their resume and their verification
 * reports (the orderCode of each report with its outcome). The talent pool and messages keep them;
 * ordering, results and reports read them.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Candidates {

    /** Authorization status (the beans' verifyStatus): invited and not answered yet, authorized, refused. */
    public static final String INVITED = "0";
    public static final String AUTHORIZED = "1";
    public static final String REFUSED = "4";
    /** A report's outcome (the beans' verifyStatus): no result, all as stated, something differs. */
    public static final String REPORT_NO_RESULT = "0";
    public static final String REPORT_SAME = "1";
    public static final String REPORT_DIFFER = "2";
    /** How long an authorization lasts. */
    public static final long VALIDITY_MILLIS = 365L * 24 * 60 * 60 * 1000;

    public static class Candidate {
        public final String verifyCode;
        /** The userCode of the account that invited the candidate. */
        public final String owner;
        public String verifyName;
        public String verifyMobile;
        public String verifyJob;
        /** "0" female, "1" male. */
        public String verifySex = "1";
        public String verifyIdCard = "";
        public String isNewGraduate = "0";
        public String verifyStatus = INVITED;
        /** When the authorization ends (millis); 0 until authorized. */
        public long authorizedUntil;
        /** The resume, null until the candidate authorizes or once the account deletes it. */
        public String resumeCode;
        /** True while the candidate is asked to update the resume and hasn't yet. */
        public boolean resumeChanging;
        /** The candidate's verification reports, oldest first: orderCode to outcome (REPORT_NO_RESULT, _SAME, _DIFFER). */
        public final Map<String, String> reports = new LinkedHashMap<>();
        /** Millis of the last change. */
        public long updateTime = System.currentTimeMillis();

        Candidate(String verifyCode, String owner) {
            this.verifyCode = verifyCode;
            this.owner = owner;
        }

        public boolean expired() {
            return AUTHORIZED.equals(verifyStatus) && System.currentTimeMillis() > authorizedUntil;
        }

        /** Authorized and not out of date: the account may order verifications of the candidate. */
        public boolean authorized() {
            return AUTHORIZED.equals(verifyStatus) && !expired();
        }

        /** The beans' expireStatus: "0" valid (Constants.enabledMark), "1" out of date (disabledMark). */
        public String expireStatus() {
            return expired() ? "1" : "0";
        }

        /** The candidate as the list beans read one (MyAuthorItemBean, VerifyReportItemBean, SearchItem). */
        public JsonObject row() {
            return Answers.obj("verifyCode", verifyCode, "verifyName", verifyName, "verifyMobile", verifyMobile,
                    "verifyJob", verifyJob, "verifySex", verifySex, "verifyIdCard", verifyIdCard,
                    "verifyStatus", verifyStatus, "isNewGraduate", isNewGraduate, "expireStatus", expireStatus(),
                    "resumeCode", resumeCode == null ? "" : resumeCode, "updateTime", String.valueOf(updateTime));
        }
    }

    private final Map<String, Candidate> byCode = new LinkedHashMap<>();
    private int nextCode = 1;

    /** Invites a new candidate for the account: status INVITED. */
    public synchronized Candidate add(Account owner, String name, String mobile, String job) {
        Candidate candidate = new Candidate(String.format("V%06d", nextCode++), owner.userCode);
        candidate.verifyName = name;
        candidate.verifyMobile = mobile;
        candidate.verifyJob = job;
        byCode.put(candidate.verifyCode, candidate);
        return candidate;
    }

    /** The candidate of the code, or null. */
    public synchronized Candidate byCode(String verifyCode) {
        return verifyCode == null ? null : byCode.get(verifyCode);
    }

    /** The account's own candidate of the code, or null (another account's code is unknown to it). */
    public synchronized Candidate of(Account owner, String verifyCode) {
        Candidate candidate = byCode(verifyCode);
        return candidate != null && candidate.owner.equals(owner.userCode) ? candidate : null;
    }

    /** The account's candidates, the last changed (then the last added) first. */
    public synchronized List<Candidate> of(Account owner) {
        List<Candidate> list = new ArrayList<>();
        for (Candidate candidate : byCode.values()) {
            if (candidate.owner.equals(owner.userCode)) {
                list.add(0, candidate);
            }
        }
        list.sort((a, b) -> Long.compare(b.updateTime, a.updateTime));
        return list;
    }

    /** The candidate authorizes the account: authorized for VALIDITY_MILLIS from now, with a resume. */
    public synchronized void authorize(Candidate candidate) {
        candidate.verifyStatus = AUTHORIZED;
        candidate.authorizedUntil = System.currentTimeMillis() + VALIDITY_MILLIS;
        if (candidate.resumeCode == null) {
            candidate.resumeCode = "R" + candidate.verifyCode.substring(1);
        }
        candidate.resumeChanging = false;
        candidate.updateTime = System.currentTimeMillis();
    }

    /** A finished verification order gives the candidate a report with its outcome. */
    public synchronized void addReport(Candidate candidate, String orderCode, String outcome) {
        candidate.reports.put(orderCode, outcome);
        candidate.updateTime = System.currentTimeMillis();
    }

    /** The candidate refuses the invitation. */
    public synchronized void refuse(Candidate candidate) {
        candidate.verifyStatus = REFUSED;
        candidate.updateTime = System.currentTimeMillis();
    }
}
