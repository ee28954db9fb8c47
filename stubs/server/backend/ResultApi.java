/*
 * Part of the backend server stand-in: the results of the verifications (jobs V12-V16) and one
 * candidate's status overview (V18). A result compares what the customer filled in when ordering
 * (the order's entries: schools, employers, certificates, colleagues) with what the sources hold
 * of the person (records, kept here per candidate). The record is the one with the entry's key
 * field (school, employer, certificate number, colleague's mobile); each filled-in field of the
 * entry is "1" when the record agrees and "0" (Constants.phaseZero, shown marked) when it doesn't
 * or no record is found. Identity compares the candidate's name and id card; the bad-record check
 * finds the person's bad records. Verdicts come once an order is finished (Constants.kindFour).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvilix.app.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResultApi {

    /** Per item type: its path name, the result's array, the entry's key field, then the compared fields. */
    private static final Map<String, String[]> COMPARED = new LinkedHashMap<>();

    static {
        COMPARED.put(Constants.eventCode1001, new String[]{"education", "educationArray", "educationSchoolName",
                "educationSchoolName", "educationMajor", "educationGrade", "educationStartTime", "educationEndTime"});
        COMPARED.put(Constants.eventCode1002, new String[]{"work", "workArray", "workEnterpriseName",
                "workEnterpriseName", "workBalance"});
        COMPARED.put(Constants.eventCode1004, new String[]{"skill", "skillArray", "skillCertificateCode",
                "skillName", "skillCertificateCode"});
        COMPARED.put(Constants.eventCode1003, new String[]{"colleague", "colleagueArray", "colleagueMobile",
                "companyName", "verifyJob", "jobStartTime", "jobEndTime"});
        COMPARED.put(Constants.eventCode1007, new String[]{null, null, "verifyIdCard", "verifyName", "verifyIdCard"});
    }

    private final BackendServer server;
    /** What the sources hold of each candidate (by verifyCode): records, each with its itemType. */
    private final Map<String, List<Map<String, String>>> records = new LinkedHashMap<>();

    ResultApi(BackendServer server) {
        this.server = server;
        for (Map.Entry<String, String[]> type : COMPARED.entrySet()) {
            String[] spec = type.getValue();
            if (spec[0] == null) {
                continue;
            }
            server.on("/get/" + spec[0] + "/result/info", call -> {
                Orders.Order order = server.orders.get(call.account, call.field("orderCode"));
                if (order == null) {
                    return Answers.fail("1002", "数据异常");
                }
                return Answers.ok(Answers.obj(spec[1], results(order, type.getKey(), null)));
            });
            server.on("/get/my/" + spec[0] + "/result/info", call -> {
                Candidates.Candidate candidate = server.candidates.of(call.account, call.field("verifyCode"));
                if (candidate == null) {
                    return Answers.fail("1002", "数据异常");
                }
                JsonArray all = new JsonArray();
                for (Orders.Order order : finished(call.account, candidate, type.getKey())) {
                    all.addAll(results(order, type.getKey(), candidate));
                }
                return Answers.ok(Answers.obj(spec[1], all));
            });
        }
        server.on("/get/bad/result/info", call -> {
            Orders.Order order = server.orders.get(call.account, call.field("orderCode"));
            if (order == null) {
                return Answers.fail("1002", "数据异常");
            }
            boolean bad = false;
            for (String code : order.verifyCodes) {
                bad |= hasBadRecord(code);
            }
            boolean done = finished(order) && has(order, Constants.eventCode1005);
            return badResult(order.verifyName(), done ? (bad ? "1" : Constants.phaseZero) : Constants.replyTwoAlt);
        });
        server.on("/get/my/bad/result/info", call -> {
            Candidates.Candidate candidate = server.candidates.of(call.account, call.field("verifyCode"));
            if (candidate == null) {
                return Answers.fail("1002", "数据异常");
            }
            boolean done = !finished(call.account, candidate, Constants.eventCode1005).isEmpty();
            return badResult(candidate.verifyName,
                    done ? (hasBadRecord(candidate.verifyCode) ? "1" : Constants.phaseZero) : Constants.replyTwoAlt);
        });
        server.on("/get/verify/info", call -> {
            Candidates.Candidate c = server.candidates.of(call.account, call.field("verifyCode"));
            if (c == null) {
                return Answers.fail("1002", "数据异常");
            }
            return Answers.ok(Answers.obj("verifyName", c.verifyName, "verifyMobile", c.verifyMobile,
                    "verifyIdCard", c.verifyIdCard, "verifyJob", c.verifyJob,
                    "verifyEducationStatus", status(call.account, c, Constants.eventCode1001),
                    "verifyWorkStatus", status(call.account, c, Constants.eventCode1002),
                    "verifySkillStatus", status(call.account, c, Constants.eventCode1004),
                    "verifyColleagueStatus", status(call.account, c, Constants.eventCode1003),
                    "verifyIdentityStatus", status(call.account, c, Constants.eventCode1007),
                    "verifyBadStatus", status(call.account, c, Constants.eventCode1005)));
        });
    }

    /** Adds what a source holds of the candidate: a record of the item type with its fields (name, value, ...). */
    public synchronized void addRecord(String verifyCode, String itemType, String... fields) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("itemType", itemType);
        for (int i = 0; i < fields.length; i += 2) {
            record.put(fields[i], fields[i + 1]);
        }
        records.computeIfAbsent(verifyCode, k -> new ArrayList<>()).add(record);
    }

    private synchronized List<Map<String, String>> records(String verifyCode, String itemType) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> record : records.getOrDefault(verifyCode, Collections.emptyList())) {
            if (itemType.equals(record.get("itemType"))) {
                found.add(record);
            }
        }
        return found;
    }

    private boolean hasBadRecord(String verifyCode) {
        return !records(verifyCode, Constants.eventCode1005).isEmpty();
    }

    private static JsonObject badResult(String verifyName, String verifyResult) {
        return Answers.ok(Answers.obj("badVerifyResult", Answers.obj("verifyName", verifyName, "verifyResult", verifyResult)));
    }

    /** The order's entries of the type (identity: the candidate's own name and id card). */
    private static List<Map<String, String>> entries(Orders.Order order, String itemType, Candidates.Candidate candidate) {
        List<Map<String, String>> found = new ArrayList<>();
        if (Constants.eventCode1007.equals(itemType)) {
            Map<String, String> identity = new LinkedHashMap<>();
            identity.put("verifyName", candidate.verifyName);
            identity.put("verifyIdCard", candidate.verifyIdCard);
            found.add(identity);
            return found;
        }
        for (Map<String, String> entry : order.entries) {
            if (itemType.equals(entry.get("itemType"))) {
                found.add(entry);
            }
        }
        return found;
    }

    /** The entries of the type with their verdicts once the order is finished; against one candidate, or all of the order's. */
    private JsonArray results(Orders.Order order, String itemType, Candidates.Candidate candidate) {
        JsonArray list = new JsonArray();
        for (Map<String, String> entry : entries(order, itemType, candidate)) {
            JsonObject row = BackendServer.GSON.toJsonTree(entry).getAsJsonObject();
            if (finished(order)) {
                row.add("verifyResultInfo", verdict(entry, itemType,
                        candidate != null ? Collections.singletonList(candidate.verifyCode) : order.verifyCodes));
            }
            list.add(row);
        }
        return list;
    }

    /** Per filled-in compared field: "1" when the record of the entry's key agrees, else phaseZero. */
    private JsonObject verdict(Map<String, String> entry, String itemType, List<String> verifyCodes) {
        String[] spec = COMPARED.get(itemType);
        Map<String, String> record = null;
        for (String code : verifyCodes) {
            for (Map<String, String> r : records(code, itemType)) {
                if (String.valueOf(entry.get(spec[2])).equals(r.get(spec[2]))) {
                    record = r;
                }
            }
        }
        JsonObject flags = new JsonObject();
        for (String field : Arrays.copyOfRange(spec, 3, spec.length)) {
            String value = entry.get(field);
            if (value != null && !value.isEmpty()) {
                flags.addProperty(field, record != null && value.equals(record.get(field)) ? "1" : Constants.phaseZero);
            }
        }
        return flags;
    }

    private static boolean finished(Orders.Order order) {
        return Constants.kindFour.equals(order.orderStat) || Constants.noneValue.equals(order.orderStat);
    }

    /** Whether the order verifies the item type: among its items, its single item, or its entries. */
    private static boolean has(Orders.Order order, String itemType) {
        if (order.items.contains(itemType) || itemType.equals(order.verifyType)) {
            return true;
        }
        for (Map<String, String> entry : order.entries) {
            if (itemType.equals(entry.get("itemType"))) {
                return true;
            }
        }
        return false;
    }

    /** The account's paid orders of the candidate that verify the item type, newest first. */
    private List<Orders.Order> paid(Account account, Candidates.Candidate candidate, String itemType) {
        List<Orders.Order> found = new ArrayList<>();
        for (Orders.Order order : server.orders.list(account, Constants.kindOne, Constants.kindSix,
                Constants.kindFour, Constants.noneValue)) {
            if (order.verifyCodes.contains(candidate.verifyCode) && has(order, itemType)) {
                found.add(order);
            }
        }
        return found;
    }

    private List<Orders.Order> finished(Account account, Candidates.Candidate candidate, String itemType) {
        List<Orders.Order> found = new ArrayList<>();
        for (Orders.Order order : paid(account, candidate, itemType)) {
            if (finished(order)) {
                found.add(order);
            }
        }
        return found;
    }

    /**
     * The overview's state of one item: none ordered "" (no icon), verifying stateFive, finished
     * by the newest order's verdicts: all agree stateTwo, any differs stateThree, nothing filled
     * in stateSix. Bad records (shown the other way round by the app): none stateThree, some stateTwo.
     */
    private String status(Account account, Candidates.Candidate candidate, String itemType) {
        List<Orders.Order> orders = paid(account, candidate, itemType);
        if (orders.isEmpty()) {
            return "";
        }
        Orders.Order newest = orders.get(0);
        if (!finished(newest)) {
            return Constants.stateFive;
        }
        if (Constants.eventCode1005.equals(itemType)) {
            return hasBadRecord(candidate.verifyCode) ? Constants.stateTwo : Constants.stateThree;
        }
        List<Map<String, String>> entries = entries(newest, itemType, candidate);
        if (entries.isEmpty()) {
            return Constants.stateSix;
        }
        for (Map<String, String> entry : entries) {
            for (Map.Entry<String, JsonElement> flag
                    : verdict(entry, itemType, Collections.singletonList(candidate.verifyCode)).entrySet()) {
                if (Constants.phaseZero.equals(flag.getValue().getAsString())) {
                    return Constants.stateThree;
                }
            }
        }
        return Constants.stateTwo;
    }
}
