/*
 * Part of the backend server stand-in: ordering verifications (jobs V1-V10). The verification
 * configuration with the packages and their items (priced from Orders.itemPrices), the candidates
 * an account may choose, the forms of the single items (education, employment, skill, reputation,
 * colleagues) saved before they are ordered, the check before a package order, and the pre-order,
 * which hands an order the saved records it names as its entries.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvilix.app.util.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VerifyApi {

    /** The price key of an employment record's salary check (JobVerifyActivity's "verify salary"). */
    public static final String SALARY = "salary";
    /** The home item types of the three packages, as the configuration names them, by package. */
    public static final Map<String, String> HOME_TYPES = new LinkedHashMap<>();

    static {
        HOME_TYPES.put(Constants.stepOne, "4");
        HOME_TYPES.put(Constants.stepTwo, "5");
        HOME_TYPES.put(Constants.stepThree, "6");
    }

    /** The items of each package: the overall and basic ones are fixed; the custom one may take any. */
    public final Map<String, List<String>> packageItems = new LinkedHashMap<>();
    /** The item the custom package always holds. */
    public String customFixedItem = Constants.eventCode1007;
    /** How many candidates one order may take (verifyTimesInfo.verifyTime). */
    public int maxCandidates = 5;
    /** The salary ranges an employment record offers, each with its sub-ranges. */
    public final Map<String, String[]> salaryRanges = new LinkedHashMap<>();
    /** The saved single-item records by code: their fields, itemType (eventCode100x), candidate (verifyCode) and account (userCode). */
    public final Map<String, Map<String, String>> records = new LinkedHashMap<>();

    private final BackendServer server;
    private int nextRecord = 1;

    VerifyApi(BackendServer server) {
        this.server = server;
        String[] all = {Constants.eventCode1007, Constants.eventCode1001, Constants.eventCode1002,
                Constants.eventCode1003, Constants.eventCode1004, Constants.eventCode1005};
        packageItems.put(Constants.stepOne, Arrays.asList(Constants.eventCode1007, Constants.eventCode1001,
                Constants.eventCode1002, Constants.eventCode1003, Constants.eventCode1005));
        packageItems.put(Constants.stepTwo, Arrays.asList(Constants.eventCode1007, Constants.eventCode1001,
                Constants.eventCode1005));
        packageItems.put(Constants.stepThree, Arrays.asList(all));
        server.orders.itemPrices.put(SALARY, new BigDecimal("20"));
        server.orders.names.put(SALARY, "薪资核验");
        salaryRanges.put("5千以下", new String[]{"3千以下", "3千-5千"});
        salaryRanges.put("5千-1万", new String[]{"5千-8千", "8千-1万"});
        salaryRanges.put("1万以上", new String[]{"1万-2万", "2万以上"});

        server.on("/config/index", call -> call.field("itemType") != null ? typeConfig(call.field("itemType"))
                : Answers.ok(Answers.obj("verifyTitle", "多项核验",
                "authorize", authorize(), "verify", verifyConfig(), "verifyTimesInfo", Answers.obj(
                        "verifyTime", maxCandidates, "verifyTips", "请选择核验人(一次最多" + maxCandidates + "人)",
                        "verifyErrorTips", "一次最多核验" + maxCandidates + "人",
                        "verifyFreeTip", "核验人未授权前不扣费"))));
        server.on("/get/overall/verify/config", call -> packageConfig(Constants.stepOne));
        server.on("/get/basic/verify/config", call -> packageConfig(Constants.stepTwo));
        server.on("/get/precise/verify/config", call -> Answers.ok(itemRows(Arrays.asList(all))));
        server.on("/get/education/config", call -> Answers.item(Answers.OK, "成功", "educationAmount", price(Constants.eventCode1001)));
        server.on("/get/work/config", call -> Answers.item(Answers.OK, "成功", "workAmount", price(Constants.eventCode1002),
                "salaryAmount", price(SALARY)));
        server.on("/get/skill/config", call -> Answers.item(Answers.OK, "成功", "skillAmount", price(Constants.eventCode1004)));
        server.on("/get/bad/config", call -> Answers.item(Answers.OK, "成功", "badAmount", price(Constants.eventCode1005)));
        server.on("/get/colleague/config", call -> Answers.item(Answers.OK, "成功", "colleagueAmount", price(Constants.eventCode1003)));
        server.on("/get/salary/range", call -> {
            JsonArray ranges = new JsonArray();
            salaryRanges.forEach((range, children) -> ranges.add(Answers.obj("salaryRange", range, "salaryChildRange", children)));
            return Answers.ok(ranges);
        });
        server.on("/save/education/verify", call -> save(call, Constants.eventCode1001, "educationArray",
                "educationCodeArray", "educationCode", "educationSchoolName", "educationSchoolName", "educationMajor",
                "educationGrade", "educationStartTime", "educationEndTime"));
        server.on("/save/work/verify", call -> save(call, Constants.eventCode1002, "workArray", "workCodeArray",
                "workCode", "workEnterpriseName", "workEnterpriseName", "workStartTime", "workEndTime"));
        server.on("/save/skill/verify", call -> save(call, Constants.eventCode1004, "skillArray", "skillCodeArray",
                "skillCode", "skillName", "skillName", "skillCertificateCode"));
        server.on("/save/colleague/verify", call -> save(call, Constants.eventCode1003, "colleagueArray",
                "colleagueCodeArray", "colleagueCode", "colleagueName", "colleagueName", "colleagueMobile",
                "companyName", "verifyJob", "jobStartTime", "jobEndTime"));
        server.on("/save/bad/verify", call -> {
            Candidates.Candidate candidate = server.candidates.of(call.account, call.field("verifyCode"));
            if (candidate == null) {
                return Answers.item("2011", "没有该核验人");
            }
            return Answers.item(Answers.OK, "成功", "badCode", record(call, Constants.eventCode1005, candidate, new JsonObject(), "badCode"));
        });
        server.on("/get/verifying/list", call -> candidateList(call, false));
        server.on("/get/verified/list", call -> candidateList(call, true));
        server.on("/get/verify/search", call -> {
            String condition = String.valueOf(call.field("searchCondition")).trim();
            List<JsonObject> rows = new ArrayList<>();
            for (Candidates.Candidate candidate : server.candidates.of(call.account)) {
                if (candidate.verifyName.contains(condition) || candidate.verifyMobile.contains(condition)) {
                    rows.add(candidate.row());
                }
            }
            return Answers.page(rows, call);
        });
        server.on("/check/verifyIsOk", call -> {
            List<String> items = Orders.split(call.field("verifyArray"));
            for (String code : Orders.split(call.field("verifyCode"))) {
                Candidates.Candidate candidate = server.candidates.of(call.account, code);
                if (candidate == null || !candidate.authorized()) {
                    return check("1", "0", (candidate == null ? code : candidate.verifyName) + "未授权或授权已过期，不能下单");
                }
                if ("1".equals(candidate.isNewGraduate)
                        && (items.contains(Constants.eventCode1002) || items.contains(Constants.eventCode1003))) {
                    return check("1", "1", candidate.verifyName + "为应届毕业生，工作经历和同事评价可能无法核验，是否继续下单？");
                }
            }
            return check("0", "0", "");
        });
        server.on("/pre/order", call -> {
            String packageCode = packageOf(call.field("packageCode"));
            List<String> items = orderedItems(packageCode, call.field("verifyArray"));
            List<String> codes = Orders.split(call.field("verifyCode"));
            List<String> names = new ArrayList<>();
            for (String code : codes) {
                Candidates.Candidate candidate = server.candidates.of(call.account, code);
                if (candidate == null || !candidate.authorized()) {
                    return Answers.item("2011", "没有授权");
                }
                names.add(candidate.verifyName);
            }
            if (items.isEmpty() || codes.isEmpty() || codes.size() > maxCandidates) {
                return Answers.item("1002", "数据异常，请重试");
            }
            synchronized (server.orders) {
                if (call.account.balance.compareTo(server.orders.price(items, codes.size())) < 0) {
                    return Answers.item(OrderApi.BALANCE_LOW, "", "accountBalance", WalletApi.money(call.account.balance));
                }
                Orders.Order order = server.orders.create(call.account, packageCode, items, codes, names);
                for (String value : Orders.split(call.field("verifyArray"))) {
                    Map<String, String> record = records.get(value);
                    if (record != null && call.account.userCode.equals(record.get("userCode"))) {
                        Map<String, String> entry = new LinkedHashMap<>(record);
                        entry.remove("userCode");
                        order.entries.add(entry);
                    }
                }
                return Answers.item(Answers.OK, "成功", "orderCode", order.orderCode);
            }
        });
    }

    /**
     * The items a pre-order of the package or single item (packageCode) asks for with verifyArray:
     * a package's items by their types; for a single item, the item once per saved record or
     * candidate code, with an employment record's salary check besides. Empty when unknown.
     */
    List<String> orderedItems(String packageCode, String verifyArray) {
        List<String> items = new ArrayList<>();
        for (String value : Orders.split(verifyArray)) {
            if (packageItems.containsKey(packageCode)) {
                if (packageItems.get(packageCode).contains(value)) {
                    items.add(value);
                }
            } else if (server.orders.itemPrices.containsKey(packageCode)) {
                items.add(packageCode);
                Map<String, String> record = records.get(value);
                if (record != null && "1".equals(record.get("isVerifySalary"))) {
                    items.add(SALARY);
                }
            }
        }
        return items;
    }

    /** The package a home item type (4, 5, 6) stands for, or the code itself. */
    static String packageOf(String code) {
        for (Map.Entry<String, String> type : HOME_TYPES.entrySet()) {
            if (type.getValue().equals(code)) {
                return type.getKey();
            }
        }
        return code;
    }

    /** The authorize part of the configuration: how candidates are chosen or invited. */
    private JsonObject authorize() {
        JsonObject info = Answers.obj("1", Answers.obj("itemType", "7", "itemTitle", "已有核验人"),
                "2", Answers.obj("itemType", "3", "itemTitle", "短信授权"),
                "3", Answers.obj("itemType", "2", "itemTitle", "扫码授权"));
        return Answers.obj("itemTile", "选择核验人", "itemDetail", "(短信授权、扫码授权只有在候选人填写完信息后才能对其资料进行核验)",
                "total", 3, "itemInfo", info);
    }

    /** The verify part: one numbered entry per package with its numbered items and their states. */
    private JsonObject verifyConfig() {
        JsonObject verify = Answers.obj("total", packageItems.size(), "itemTitle", "职信背调", "verifyRole", "核验规则",
                "verifyProcess", "核验流程");
        int n = 1;
        for (String pack : packageItems.keySet()) {
            String amount = packageAmount(pack);
            verify.add(String.valueOf(n++), Answers.obj("itemType", HOME_TYPES.get(pack),
                    "isFixed", Constants.stepThree.equals(pack) ? Constants.switchOff : Constants.switchOn, "verifyAmount", amount,
                    "total", packageItems.get(Constants.stepThree).size(), "msgTotal", 1, "itemInfo", packageItemInfo(pack),
                    "itemMsgInfo", Answers.obj("itemTitle", server.orders.names.get(pack), "itemMsg", "适用于：",
                            "itemPay", "价格：" + amount + "元", "1", Answers.obj("itemInfo", server.orders.names.get(pack)))));
        }
        return verify;
    }

    /** One package's configuration, as a home item of its type (4, 5, 6) asks for it. */
    private JsonObject typeConfig(String itemType) {
        String pack = packageOf(itemType);
        if (!packageItems.containsKey(pack)) {
            return Answers.fail("1002", "数据异常，请重试");
        }
        return Answers.ok(Answers.obj("itemType", itemType, "verifyTitle", server.orders.names.get(pack),
                "verifyAmount", packageAmount(pack), "verifyInfo", Answers.obj("total",
                        packageItems.get(Constants.stepThree).size(), "itemInfo", packageItemInfo(pack))));
    }

    /**
     * Every item, numbered, with its state in the package: the custom one's fixed item on and the
     * others to tick; a fixed package's own items on and the rest off.
     */
    private JsonObject packageItemInfo(String pack) {
        boolean custom = Constants.stepThree.equals(pack);
        List<String> shown = packageItems.get(Constants.stepThree);
        JsonObject items = new JsonObject();
        for (int i = 0; i < shown.size(); i++) {
            String item = shown.get(i);
            String status = custom ? (item.equals(customFixedItem) ? Constants.choiceThree : Constants.choiceOne)
                    : (packageItems.get(pack).contains(item) ? Constants.choiceThree : Constants.choiceTwo);
            items.add(String.valueOf(i + 1), Answers.obj("verifyItem", server.orders.names.get(item),
                    "verifyStatus", status, "verifyAmount", price(item), "verifyType", item));
        }
        return items;
    }

    /** A fixed package's price for one candidate; the custom one's starts at its fixed item. */
    private String packageAmount(String pack) {
        return Constants.stepThree.equals(pack) ? price(customFixedItem) : WalletApi.money(server.orders.price(packageItems.get(pack), 1));
    }

    /** The overall or basic package: its items and both package prices. */
    private JsonObject packageConfig(String pack) {
        JsonObject answer = Answers.ok(itemRows(packageItems.get(pack)));
        answer.addProperty("overallAmount", WalletApi.money(server.orders.price(packageItems.get(Constants.stepOne), 1)));
        answer.addProperty("basicAmount", WalletApi.money(server.orders.price(packageItems.get(Constants.stepTwo), 1)));
        return answer;
    }

    private List<JsonObject> itemRows(List<String> items) {
        List<JsonObject> rows = new ArrayList<>();
        for (String item : items) {
            rows.add(Answers.obj("verifyType", item, "verifyItem", server.orders.names.get(item),
                    "verifyAmount", price(item), "verifyImg", ""));
        }
        return rows;
    }

    private String price(String item) {
        return WalletApi.money(server.orders.itemPrices.getOrDefault(item, BigDecimal.ZERO));
    }

    /**
     * Saves the records of a single-item form for the account's candidate: each entry of the JSON
     * array must fill the required fields; answers each record's code and name under arrayName.
     */
    private JsonObject save(Call call, String type, String field, String arrayName, String codeName, String nameField,
                            String... required) {
        Candidates.Candidate candidate = server.candidates.of(call.account, call.field("verifyCode"));
        if (candidate == null) {
            return Answers.item("2011", "没有该核验人");
        }
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(String.valueOf(call.field(field)));
        } catch (RuntimeException e) {
            return Answers.item("1002", "数据异常，请重试");
        }
        if (!parsed.isJsonArray() || parsed.getAsJsonArray().size() == 0 || parsed.getAsJsonArray().size() > 3) {
            return Answers.item("1002", "数据异常，请重试");
        }
        for (JsonElement entry : parsed.getAsJsonArray()) {
            for (String name : required) {
                JsonElement value = entry.getAsJsonObject().get(name);
                if (value == null || value.isJsonNull() || value.getAsString().trim().isEmpty()) {
                    return Answers.item("1002", "请填写完整的核验信息");
                }
            }
        }
        JsonArray saved = new JsonArray();
        for (JsonElement entry : parsed.getAsJsonArray()) {
            JsonObject fields = entry.getAsJsonObject();
            JsonObject row = Answers.obj(codeName, record(call, type, candidate, fields, codeName), nameField, fields.get(nameField));
            if (fields.has("isVerifySalary")) {
                row.add("isVerifySalary", fields.get("isVerifySalary"));
            }
            saved.add(row);
        }
        return Answers.item(Answers.OK, "成功", arrayName, saved);
    }

    /** Keeps a saved record under a new code: its fields as sent, its code under codeName, its item type, candidate and account. */
    private synchronized String record(Call call, String type, Candidates.Candidate candidate, JsonObject fields, String codeName) {
        String code = String.format("S%06d", nextRecord++);
        Map<String, String> record = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            record.put(field.getKey(), field.getValue().isJsonNull() ? "" : field.getValue().getAsString());
        }
        record.put(codeName, code);
        record.put("itemType", type);
        record.put("verifyCode", candidate.verifyCode);
        record.put("userCode", call.account.userCode);
        records.put(code, record);
        return code;
    }

    /** The account's candidates that have (verified) or have not yet (verifying) an order of the packages paid. */
    private JsonObject candidateList(Call call, boolean verified) {
        List<String> packages = Orders.split(call.field("packageCode"));
        List<JsonObject> rows = new ArrayList<>();
        for (Candidates.Candidate candidate : server.candidates.of(call.account)) {
            boolean paid = false;
            for (Orders.Order order : server.orders.list(call.account, Constants.kindOne, Constants.kindFour, Constants.kindSix)) {
                paid |= order.verifyCodes.contains(candidate.verifyCode) && packages.contains(order.packageCode);
            }
            if (paid == verified) {
                rows.add(candidate.row());
            }
        }
        return Answers.page(rows, call);
    }

    private static JsonObject check(String isAlert, String isOrder, String message) {
        JsonObject answer = Answers.fail(Answers.OK, "成功");
        answer.addProperty("isAlert", isAlert);
        answer.addProperty("isOrder", isOrder);
        answer.addProperty("message", message);
        return answer;
    }
}
