/*
 * Part of the backend server stand-in: the home tab's configuration (jobs A12-A17): the
 * authorization cards, the banners, the operation guide, the statistics tabs with the account's
 * candidate counts, the Mine tab's server menus and the daily points switch with its sign-in page;
 * and the verify tab's report list (job A18), one row per candidate, with their latest paid order.
 */
package backend;

import com.google.gson.JsonObject;
import com.zalvilix.app.util.Constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeApi {

    /** One statistics tab: its head fields and its cells (a cell's statisticsKey names a count). */
    public static class Tab {
        public final Map<String, Object> head;
        public final List<Map<String, Object>> cells = new ArrayList<>();

        Tab(Map<String, Object> head) {
            this.head = head;
        }
    }

    public String authorizeTitle = "候选人授权";
    public String statisticsTitle = "职信统计";
    /** Each list holds the entries of one section, their fields named as the app reads them. */
    public final List<Map<String, Object>> authorize = new ArrayList<>();
    public final List<Map<String, Object>> banners = new ArrayList<>();
    public final List<Map<String, Object>> ads = new ArrayList<>();
    public final List<Tab> statistics = new ArrayList<>();
    /** The Mine tab's menu rows: title, description, iconUrl, url, login and authen ("1" required). */
    public final List<Map<String, Object>> menus = new ArrayList<>();
    /** The daily points switch ("1" shows the sign-in label) and the sign-in page. */
    public String integralOn = "1";
    public String integralUrl;
    private final BackendServer server;

    HomeApi(BackendServer server) {
        this.server = server;
        String pages = server.url() + "/h5/";
        integralUrl = pages + "integral/sign.html";
        authorize.add(entry("itemType", "2", "itemTitle", "面对面扫码授权", "itemInfo", "候选人扫描二维码完成授权",
                "itemInnerUrl", ""));
        authorize.add(entry("itemType", "3", "itemTitle", "短信授权", "itemInfo", "发送短信邀请候选人授权",
                "itemInnerUrl", ""));
        banners.add(entry("itemType", "1", "itemTile", "职信核验", "itembgUrl", "", "itemUrl", pages + "banner/1.html"));
        ads.add(entry("itemType", "1", "itemInfo", "核验流程", "itemUrl", pages + "guide/verify.html"));
        ads.add(entry("itemType", "9", "itemInfo", "我的报告", "itemUrl", ""));
        Tab talents = new Tab(entry("itemTitle", "人才库", "type", "statistics", "itemType", "8", "detailStatus", "1",
                "itemDetailUrl", pages + "statistics/talent.html"));
        talents.cells.add(entry("itemTitle", "总授权", "statisticsKey", "GRANT_TOTAL"));
        talents.cells.add(entry("itemTitle", "已授权", "statisticsKey", "GRANT_SMS"));
        talents.cells.add(entry("itemTitle", "授权中", "statisticsKey", "NO_GRANT_SUM"));
        statistics.add(talents);
        Tab guide = new Tab(entry("itemTitle", "操作指南", "type", "normal", "detailStatus", "0"));
        guide.cells.add(entry("itemType", "1", "itemTitle", "常见问题", "itemUrl", pages + "guide/faq.html"));
        guide.cells.add(entry("itemType", "4", "itemTitle", "全面核验", "itemUrl", ""));
        statistics.add(guide);
        menus.add(entry("title", "帮助中心", "description", "常见问题解答", "iconUrl", "", "url", pages + "menu/help.html",
                "login", "0", "authen", "0"));
        menus.add(entry("title", "企业福利", "description", "认证企业专享", "iconUrl", "", "url", pages + "menu/welfare.html",
                "login", "1", "authen", "1"));

        server.on("/get/index/config", call -> Answers.ok(Answers.obj(
                "authorize", section(authorize, "itemTile", authorizeTitle),
                "banner", section(banners, null, null),
                "ads", section(ads, null, null),
                "statistics", statistics(server.accounts.byUserCode(call.field("userCode"))),
                "menuInf", menus,
                "switch", Answers.obj("integral", Answers.obj("on", integralOn, "url", integralUrl)))));
        server.on("/get/statistics/config", call -> Answers.ok(Answers.obj("statistics",
                statistics(call.account))));
        server.on("/get/all/eval/verify", call -> reports(call, Constants.kindOne, Constants.kindSix, Constants.kindFour));
        server.on("/get/in/eval/verify", call -> reports(call, Constants.kindOne, Constants.kindSix));
        server.on("/get/already/eval/verify", call -> reports(call, Constants.kindFour));
    }

    public static Map<String, Object> entry(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The account's count of a statistics key: its candidates, those authorized, those not answered yet. */
    private int count(Account account, Object statisticsKey) {
        int total = 0;
        int authorized = 0;
        int invited = 0;
        for (Candidates.Candidate c : account == null ? new ArrayList<Candidates.Candidate>() : server.candidates.of(account)) {
            total++;
            authorized += Candidates.AUTHORIZED.equals(c.verifyStatus) ? 1 : 0;
            invited += Candidates.INVITED.equals(c.verifyStatus) ? 1 : 0;
        }
        return "GRANT_TOTAL".equals(statisticsKey) ? total : "GRANT_SMS".equals(statisticsKey) ? authorized
                : "NO_GRANT_SUM".equals(statisticsKey) ? invited : 0;
    }

    /** A page (pageStart, pageSize) of the report rows of the account's orders in the statuses: a row per person, from their newest order. */
    private JsonObject reports(Call call, String... orderStats) {
        List<JsonObject> rows = new ArrayList<>();
        Set<String> listed = new HashSet<>();
        for (Orders.Order order : server.orders.list(call.account, orderStats)) {
            boolean finished = Constants.kindFour.equals(order.orderStat);
            List<Map<String, Object>> labels = new ArrayList<>();
            for (String item : order.items) {
                labels.add(entry("txtText", server.orders.names.getOrDefault(item, item), "bdColor", "3F51B5",
                        "bgColor", "FFFFFF", "ctColor", "3F51B5"));
            }
            for (int i = 0; i < order.verifyCodes.size(); i++) {
                if (!listed.add(order.verifyCodes.get(i))) {
                    continue;
                }
                Candidates.Candidate c = server.candidates.byCode(order.verifyCodes.get(i));
                rows.add(Answers.obj("verifyCode", order.verifyCodes.get(i), "verifyName", order.verifyNames.get(i),
                        "verifySex", c == null ? "1" : c.verifySex, "verifyJob", c == null ? "" : c.verifyJob,
                        "verifyMobile", c == null ? "" : c.verifyMobile, "orderCode", order.orderCode,
                        "packageCode", order.packageCode, "orderStat", order.orderStat,
                        "verifyLatestTime", String.valueOf(order.updateTime), "btnAttrArray", labels,
                        "verifyResult", finished ? Constants.modeOne : Constants.modeZero,
                        "reportStatus", finished ? "1" : ""));
            }
        }
        return Answers.page(rows, call);
    }

    /** A section as the app parses it: total, an optional title, itemInfo numbered from "1". */
    private static JsonObject section(List<Map<String, Object>> entries, String titleKey, String title) {
        JsonObject info = new JsonObject();
        for (int i = 0; i < entries.size(); i++) {
            info.add(String.valueOf(i + 1), BackendServer.GSON.toJsonTree(entries.get(i)));
        }
        JsonObject section = Answers.obj("total", entries.size(), "itemInfo", info);
        if (titleKey != null) {
            section.addProperty(titleKey, title);
        }
        return section;
    }

    private synchronized JsonObject statistics(Account account) {
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (Tab tab : statistics) {
            List<Map<String, Object>> cells = new ArrayList<>();
            for (Map<String, Object> cell : tab.cells) {
                Map<String, Object> shown = new LinkedHashMap<>(cell);
                if (cell.containsKey("statisticsKey")) {
                    shown.put("itemNum", count(account, cell.get("statisticsKey")));
                }
                cells.add(shown);
            }
            Map<String, Object> head = new LinkedHashMap<>(tab.head);
            JsonObject section = section(cells, null, null);
            head.put("total", section.get("total"));
            head.put("itemInfo", section.get("itemInfo"));
            tabs.add(head);
        }
        return section(tabs, "itemTitle", statisticsTitle);
    }
}
