/*
 * Part of the backend server stand-in: the industry categories a company picks from (job A62),
 * each industry with its categories, and the ones each company chose (saved with its
 * authentication, at most three).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CategoryApi {

    /** Category names by industry; a category's code is "C" + industry number + its number. */
    public final Map<String, List<String>> industries = new LinkedHashMap<>();
    /** The categories each account's company chose, by userCode. */
    private final Map<String, List<JsonObject>> chosen = new LinkedHashMap<>();

    CategoryApi(BackendServer server) {
        industries.put("互联网/IT", new ArrayList<>(List.of("软件开发", "电子商务", "网络游戏")));
        industries.put("金融", new ArrayList<>(List.of("银行", "保险", "证券")));
        industries.put("制造业", new ArrayList<>(List.of("汽车", "电子设备")));
        server.on("/get/industry/category", call -> {
            List<JsonObject> list = new ArrayList<>();
            for (String industry : industries.keySet()) {
                list.add(Answers.obj("industryName", industry, "category", categories(industry)));
            }
            return Answers.ok(Answers.obj("industry", list));
        });
    }

    private synchronized List<JsonObject> categories(String industry) {
        List<JsonObject> list = new ArrayList<>();
        int i = new ArrayList<>(industries.keySet()).indexOf(industry) + 1;
        List<String> names = industries.get(industry);
        for (int j = 0; j < names.size(); j++) {
            list.add(Answers.obj("categoryCode", "C" + i + (j + 1), "categoryName", names.get(j), "industryName", industry));
        }
        return list;
    }

    /** Saves the company's choice from comma-joined codes; false, and nothing saved, for an unknown code or more than three. */
    public synchronized boolean choose(Account account, String codes) {
        List<JsonObject> picked = new ArrayList<>();
        for (String code : Orders.split(codes)) {
            JsonObject found = null;
            for (String industry : industries.keySet()) {
                for (JsonObject category : categories(industry)) {
                    if (category.get("categoryCode").getAsString().equals(code)) {
                        found = category;
                    }
                }
            }
            if (found == null) {
                return false;
            }
            picked.add(found);
        }
        if (picked.size() > 3) {
            return false;
        }
        chosen.put(account.userCode, picked);
        return true;
    }

    /** The company's chosen categories as CategoryItemBean objects (companyCategory). */
    public synchronized List<JsonObject> chosen(Account account) {
        return new ArrayList<>(chosen.getOrDefault(account.userCode, new ArrayList<>()));
    }
}
