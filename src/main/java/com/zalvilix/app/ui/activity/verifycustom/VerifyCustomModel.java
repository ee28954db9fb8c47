/*
 * Loads the verification home configuration and per-code custom configurations from the gateway,
 * turns the returned JSON sections into screen beans, and reports each outcome to a
 * VerifyCustomView. Each parser serialises its Gson section to text, reparses it with fastjson,
 * and reads entries stored under the keys "1" up to the section's "total". The parsers write into
 * shared fields: the authorize bean and list, the index list, the custom item and the amount list.
 * The getters then expose these fields, so the view should read them after showContent. setView
 * must be called before a fetch, because every callback uses the view without a null check.
 */
package com.zalvilix.app.ui.activity.verifycustom;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalvilix.app.R;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.GsonUtils;
import com.zalvilix.app.entity.HomeIndexConfigAuthorizeBean;
import com.zalvilix.app.entity.HomeIndexConfigBean;
import com.zalvilix.app.entity.VerifyAmountCustomBean;
import com.zalvilix.app.entity.VerifyCustomNewBean;
import com.zalvilix.app.entity.VerifyCustomNewItemBean;
import com.zalvilix.app.entity.VerifyIndexConfigBean;
import com.zalvilix.app.entity.VerifyNewBean;
import com.zalvilix.app.entity.VerifyNewDescriptBean;
import com.zalvilix.app.entity.VerifyNewItemBean;
import com.zalvilix.app.entity.VerifyTimesInfoBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class VerifyCustomModel {
    /**
     * Used both to start gateway requests and to read error strings from resources inside the
     * callbacks.
     */
    private Context context;
    /**
     * Stays null until a home config response carries a non-empty title; a later empty title keeps
     * the previous one.
     */
    private String verifyTitle;
    /**
     * Rebuilt in place by parseVerifyIndexList, so a reference obtained from getVerifyIndexList
     * also sees later reloads, including a partial list when parsing stops early.
     */
    private List<VerifyIndexConfigBean> verifyIndexList;
    /**
     * Null until setView is called; every callback below calls it directly.
     */
    private VerifyCustomView view;
    /**
     * Holds the times info from the latest successful home config response and is null before one
     * arrives.
     */
    private VerifyTimesInfoBean timesInfo;
    /**
     * Replaced rather than cleared. parseVerifyIndexList assigns a new list to each verify entry
     * that has items and leaves this field on the last one built. parseVerifyAmountList builds
     * another list from the custom item's verify info.
     */
    private List<VerifyAmountCustomBean> verifyAmountList;
    /**
     * parseVerifyIndexList writes its header fields into this object, and parseVerifyAmountList
     * reads its verify info. A custom config response swaps in a whole new object, which drops
     * those header fields.
     */
    private VerifyCustomNewItemBean verifyCustomItem;

    /**
     * Cleared and refilled by parseAuthorize, then handed to the authorize bean as its item list,
     * so the bean and the model share one list instance.
     */
    private List<HomeIndexConfigBean> authorizeItemList;
    /**
     * parseAuthorize writes total, titles and items into this same object instead of creating a
     * new one, so earlier references see each update.
     */
    private HomeIndexConfigAuthorizeBean authorizeBean;

    /**
     * JSON text shaped like a home config response. Its item.authorize block and item.verify block
     * use the same keys that parseAuthorize and parseVerifyIndexList read.
     */
    private String defaultConfigJson = "{\n" +
            "        \"result\": 1001,\n" +
            "        \"item\": {\n" +
            "            \"appVersion\": \"2.1.0\",\n" +
            "            \"verifyTitle\": \"多项核验\",\n" +
            "            \"authorize\": {\n" +
            "                \"itemInfo\": {\n" +
            "                    \"1\": {\n" +
            "                        \"itemType\": 7,\n" +
            "                        \"itemTitle\": \"已有核验人\"\n" +
            "                    },\n" +
            "                    \"2\": {\n" +
            "                        \"itemInnerUrl\": \"http://cdn.app.example/config/index/andriod/v2.0.1/message_inner@2x_v2.0.1.1.png\",\n" +
            "                        \"itemType\": 3,\n" +
            "                        \"itemTitle\": \"短信授权\"\n" +
            "                    },\n" +
            "                    \"3\": {\n" +
            "                        \"itemInnerUrl\": \"http://cdn.app.example/config/index/andriod/v2.0.1/codebg@2x_v2.0.1.1.png\",\n" +
            "                        \"itemType\": 2,\n" +
            "                        \"itemTitle\": \"扫码授权\"\n" +
            "                    }\n" +
            "                },\n" +
            "                \"total\": 3,\n" +
            "                \"itemTile\": \"选择核验人\",\n" +
            "                \"itemDetail\": \"(短信授权、扫码授权只有在候选人填写完信息后才能对其资料进行核验)\"\n" +
            "            },\n" +
            "            \"verify\": {\n" +
            "                \"1\": {\n" +
            "                    \"itemType\": 4,\n" +
            "                    \"total\": 5,\n" +
            "                    \"msgTotal\": 2,\n" +
            "                    \"verifyAmount\": 15,\n" +
            "                    \"itemMsgInfo\": {\n" +
            "                        \"1\": {\n" +
            "                            \"itemInfo\": \"适用于核验（背调）高级岗位\",\n" +
            "                            \"itemUrl\": \"http://cdn.app.example/config/index/andriod/v2.0.1/diamond@2x_v2.0.1.1.png\"\n" +
            "                        },\n" +
            "                        \"2\": {\n" +
            "                            \"itemInfo\": \"360度全面核验候选人\",\n" +
            "                            \"itemUrl\": \"http://cdn.app.example/config/index/andriod/v2.0.1/diamond@2x_v2.0.1.1.png\"\n" +
            "                        },\n" +
            "                        \"itemTitle\": \"全面核验(高级岗位)\",\n" +
            "                        \"itemPay\": \"价格：50元\",\n" +
            "                        \"itemMsg\": \"适用于：\"\n" +
            "                    },\n" +
            "                    \"itemInfo\": {\n" +
            "                        \"1\": {\n" +
            "                            \"verifyItem\": \"身份信息核验\",\n" +
            "                            \"verifyStatus\": 3,\n" +
            "                            \"verifyLogo\": \"http://cdn.app.example/config/verify/v2.0.1/iD@2x_v2.0.1.1.png\",\n" +
            "                            \"verifyType\": 1007\n" +
            "                        },\n" +
            "                        \"2\": {\n" +
            "                            \"verifyItem\": \"教育背景核验\",\n" +
            "                            \"verifyStatus\": 3,\n" +
            "                            \"verifyLogo\": \"http://cdn.app.example/config/verify/v2.0.1/ed@2x_v2.0.1.1.png\",\n" +
            "                            \"verifyType\": 1001\n" +
            "                        },\n" +
            "                        \"3\": {\n" +
            "                            \"verifyItem\": \"工作经历核验\",\n" +
            "                            \"verifyStatus\": 3,\n" +
            "                            \"verifyLogo\": \"http://cdn.app.example/config/verify/v2.0.1/workexp_nor@2x_v2.0.1.1.png\",\n" +
            "                            \"verifyType\": 1002\n" +
            "                        },\n" +
            "                        \"4\": {\n" +
            "                            \"verifyItem\": \"同事证明核验\",\n" +
            "                            \"verifyStatus\": 3,\n" +
            "                            \"verifyLogo\": \"http://cdn.app.example/config/verify/v2.0.1/coll_pre@2x_v2.0.1.1.png\",\n" +
            "                            \"verifyType\": 1003\n" +
            "                        },\n" +
            "                        \"5\": {\n" +
            "                            \"verifyItem\": \"公共治安信息核验\",\n" +
            "                            \"verifyStatus\": 3,\n" +
            "                            \"verifyLogo\": \"http://cdn.app.example/config/verify/v2.0.1/security@2x_v2.0.1.1.png\",\n" +
            "                            \"verifyType\": 1005\n" +
            "                        }\n" +
            "                    }\n" +
            "                },\n" +
            "                \"2\": {\n" +
            "                    \"itemType\": 5,\n" +
            "                    \"total\": 5,\n" +
            "                    \"msgTotal\": 2,\n" +
            "                    \"verifyAmount\": 8,\n" +
            "                    \"itemMsgInfo\": {\n" +
            "                        \"1\": {\n" +
            "                            \"itemInfo\": \"适用于核验（背调）初中级岗位\",\n" +
            "                            \"itemUrl\": \"http://cdn.app.example/config/index/andriod/v2.0.1/diamond@2x_v2.0.1.1.png\"\n" +
            "                        },\n" +
            "                        \"2\": {\n" +
            "                            \"itemInfo\": \"通过身份、教育、公共治安信息核验候选人\",\n" +
            "                            \"itemUrl\": \"http://cdn.app.example/config/index/andriod/v2.0.1/diamond@2x_v2.0.1.1.png\"\n" +
            "                        },\n" +
            "                        \"itemTitle\": \"基本核验(初中级岗位)\",\n" +
            "                        \"itemPay\": \"价格：50元\",\n" +
            "                        \"itemMsg\": \"适用于：\"\n" +
            "                    },\n" +
            "                    \"itemInfo\": {\n" +
            "                        \"1\": {\n" +
            "                            \"verifyItem\": \"身份信息核验\",\n" +
            "                            \"verifyStatus\": 3,\n" +
            "                            \"verifyLogo\": \"http://cdn.app.example/config/verify/v2.0.1/iD@2x_v2.0.1.1.png\",\n" +
            "                            \"verifyType\": 1007\n" +
            "                        },\n" +
            "                        \"2\": {\n" +
            "                            \"verifyItem\": \"教育背景核验\",\n" +
            "                            \"verifyStatus\": 3,\n" +
            "                            \"verifyLogo\": \"http://cdn.app.example/config/verify/v2.0.1/ed@2x_v2.0.1.1.png\",\n" +
            "                            \"verifyType\": 1001\n" +
            "                        },\n" +
            "                        \"3\": {\n" +
            "                            \"verifyItem\": \"工作经历核验\",\n" +
            "                            \"verifyStatus\": 2,\n" +
            "                            \"verifyLogo\": \"http://cdn.app.example/config/verify/v2.0.1/exper_unchoose@2x_v2.0.1.1.png\",\n" +
            "                            \"verifyType\": 1002\n" +
            "                        },\n" +
            "                        \"4\": {\n" +
            "                            \"verifyItem\": \"同事证明核验\",\n" +
            "                            \"verifyStatus\": 2,\n" +
            "                            \"verifyLogo\": \"http://cdn.app.example/config/verify/v2.0.1/coll_unchoose@2x_v2.0.1.1.png\",\n" +
            "                            \"verifyType\": 1003\n" +
            "                        },\n" +
            "                        \"5\": {\n" +
            "                            \"verifyItem\": \"公共治安信息核验\",\n" +
            "                            \"verifyStatus\": 3,\n" +
            "                            \"verifyLogo\": \"http://cdn.app.example/config/verify/v2.0.1/security@2x_v2.0.1.1.png\",\n" +
            "                            \"verifyType\": 1005\n" +
            "                        }\n" +
            "                    }\n" +
            "                },\n" +
            "                \"3\": {\n" +
            "                    \"itemType\": 6,\n" +
            "                    \"total\": 5,\n" +
            "                    \"msgTotal\": 2,\n" +
            "                    \"verifyAmount\": 1,\n" +
            "                    \"itemMsgInfo\": {\n" +
            "                        \"1\": {\n" +
            "                            \"itemInfo\": \"企业自定义核验项核验候选人\",\n" +
            "                            \"itemUrl\": \"http://cdn.app.example/config/index/andriod/v2.0.1/diamond@2x_v2.0.1.1.png\"\n" +
            "                        },\n" +
            "                        \"2\": {\n" +
            "                            \"itemInfo\": \"满足多样化核验（背调）需求\",\n" +
            "                            \"itemUrl\": \"http://cdn.app.example/config/index/andriod/v2.0.1/diamond@2x_v2.0.1.1.png\"\n" +
            "                        },\n" +
            "                        \"itemTitle\": \"多项核验(其它)\",\n" +
            "                        \"itemPay\": \"价格：50元\",\n" +
            "                        \"itemMsg\": \"适用于：\"\n" +
            "                    },\n" +
            "                    \"itemInfo\": {\n" +
            "                        \"1\": {\n" +
            "                            \"verifyItem\": \"身份信息核验\",\n" +
            "                            \"verifyStatus\": 3,\n" +
            "                            \"verifyAmount\": \"1.00\",\n" +
            "                            \"verifyLogo\": \"http://cdn.app.example/config/verify/v2.0.1/iD@2x_v2.0.1.1.png\",\n" +
            "                            \"verifyType\": 1007\n" +
            "                        },\n" +
            "                        \"2\": {\n" +
            "                            \"verifyItem\": \"教育背景核验\",\n" +
            "                            \"verifyStatus\": 1,\n" +
            "                            \"verifyAmount\": \"3.00\",\n" +
            "                            \"verifyLogo\": \"http://cdn.app.example/config/verify/v2.0.1/ed@2x_v2.0.1.1.png\",\n" +
            "                            \"verifyType\": 1001\n" +
            "                        },\n" +
            "                        \"3\": {\n" +
            "                            \"verifyItem\": \"工作经历核验\",\n" +
            "                            \"verifyStatus\": 1,\n" +
            "                            \"verifyAmount\": \"9.00\",\n" +
            "                            \"verifyLogo\": \"http://cdn.app.example/config/verify/v2.0.1/workexp_nor@2x_v2.0.1.1.png\",\n" +
            "                            \"verifyType\": 1002\n" +
            "                        },\n" +
            "                        \"4\": {\n" +
            "                            \"verifyItem\": \"同事证明核验\",\n" +
            "                            \"verifyStatus\": 1,\n" +
            "                            \"verifyAmount\": \"3.00\",\n" +
            "                            \"verifyLogo\": \"http://cdn.app.example/config/verify/v2.0.1/coll_pre@2x_v2.0.1.1.png\",\n" +
            "                            \"verifyType\": 1003\n" +
            "                        },\n" +
            "                        \"5\": {\n" +
            "                            \"verifyItem\": \"公共治安信息核验\",\n" +
            "                            \"verifyStatus\": 1,\n" +
            "                            \"verifyAmount\": \"3.00\",\n" +
            "                            \"verifyLogo\": \"http://cdn.app.example/config/verify/v2.0.1/security@2x_v2.0.1.1.png\",\n" +
            "                            \"verifyType\": 1005\n" +
            "                        }\n" +
            "                    }\n" +
            "                },\n" +
            "                \"total\": 3,\n" +
            "                \"itemTitle\": \"职信背调\",\n" +
            "                \"verifyRole\": \"核验规则\",\n" +
            "                \"verifyRoleUrl\": \"http://baidu.com\",\n" +
            "                \"verifyProcess\": \"核验流程\",\n" +
            "                \"verifyProcessUrl\": \"http://baidu.com\"\n" +
            "            }\n" +
            "        }\n" +
            "    }";


    /**
     * Receives the outcome of each fetch; every method here is called from the gateway callbacks
     * in the two fetch methods.
     */
    public interface VerifyCustomView {

        /**
         * Called for callback errors and when a success response lacks its authorize or verify
         * section.
         */
        void showLoadError();

        /**
         * errorCode is 0 for messages built locally (bad data, network timeout) and the gateway's
         * code when the callback reports one.
         */
        void showError(int errorCode, String errorMessage);

        /**
         * Receives either the server's result info or a message mapped from the result code by
         * ErrorCodeUtils.
         */
        void showErrorMessage(String errorMessage);

        void showNoNetwork();

        /**
         * Called only after the parsed fields are filled, so the view can read them through the
         * model's getters.
         */
        void showContent();
    }

    /**
     * Must be called before fetchVerifyConfig or fetchCustomConfig, since their callbacks use the
     * view.
     */
    public void setView(VerifyCustomView views) {
        this.view = views;
    }

    /**
     * Creates the lists and beans up front so the parsers can fill them without null checks; the
     * view, title and times info start null.
     */
    public VerifyCustomModel(Context context) {
        this.context = context;
        this.verifyAmountList = new ArrayList<>();
        verifyCustomItem = new VerifyCustomNewItemBean();
        authorizeItemList=new ArrayList<>();
        authorizeBean=new HomeIndexConfigAuthorizeBean();
        verifyIndexList=new ArrayList<>();
    }

    public String getVerifyTitle() {
        return verifyTitle;
    }

    public VerifyCustomNewItemBean getVerifyCustomItem() {
        return verifyCustomItem;
    }

    /**
     * Falls back to parsing the custom item's verify info when the list is null or empty. That
     * fallback can return null or the unchanged field, so callers must handle a null result.
     */
    public List<VerifyAmountCustomBean> getVerifyAmountList() {
        if (verifyAmountList == null || verifyAmountList.size() < 1) {
            return parseVerifyAmountList();
        }
        return verifyAmountList;
    }

    public HomeIndexConfigAuthorizeBean getAuthorizeBean() {
        return authorizeBean;
    }

    /**
     * parseAuthorize writes into whichever bean is set here.
     */
    public void setAuthorizeBean(HomeIndexConfigAuthorizeBean authorizeBean) {
        this.authorizeBean = authorizeBean;
    }

    public List<HomeIndexConfigBean> getAuthorizeItemList() {
        return authorizeItemList;
    }

    /**
     * The list passed in is cleared and refilled by the next parseAuthorize call, so the caller's
     * own list changes as well.
     */
    public void setAuthorizeItemList(List<HomeIndexConfigBean> authorizeItemList) {
        this.authorizeItemList = authorizeItemList;
    }
    /**
     * parseVerifyIndexList writes header fields into this object, and parseVerifyAmountList reads
     * its verify info.
     */
    public void setVerifyCustomItem(VerifyCustomNewItemBean verifyCustomItem) {
        this.verifyCustomItem = verifyCustomItem;
    }

    public List<VerifyIndexConfigBean> getVerifyIndexList() {
        return verifyIndexList;
    }

    public VerifyTimesInfoBean getTimesInfo() {
        return timesInfo;
    }

    /**
     * Fills the shared authorize bean from the authorize section and returns it. It returns null
     * only when the input is null or cannot become a fastjson object; without "total" the bean
     * comes back unchanged. Items are read from itemInfo under "1" upward and stop at the first
     * missing key, so total 3 with keys "1" and "3" keeps only the first.
     */
    public HomeIndexConfigAuthorizeBean parseAuthorize(JsonObject json){
        HomeIndexConfigAuthorizeBean result = null;

        if (json == null){
            return result;
        }
        // Serialised to text and reparsed with fastjson, whose containsKey, getIntValue and
        // getString the rest of the method uses.
        String authJson = GsonUtils.toPrettyJson(json);
        if (TextUtils.isEmpty(authJson)) {
            return result;
        }
        JSONObject jsonObject = JSONObject.parseObject(authJson);
        if (jsonObject==null){
            return result;
        }
        //检查服务配置
        if (!jsonObject.containsKey("total")) {
            // Returns the bean without resetting it, so values from an earlier parse remain.
            return authorizeBean;
        }
        // Stored before the early returns below, so a section with total 0 still records it on the
        // bean.
        int total = jsonObject.getIntValue("total");
        authorizeBean.setTotal(total);
        if (jsonObject.containsKey("itemDetail")) {
            authorizeBean.setItemDetail(jsonObject.getString("itemDetail"));
        }
        if (jsonObject.containsKey("itemTile")) {
            authorizeBean.setItemTile(jsonObject.getString("itemTile"));
        }
        // With total 0 or less, the title and detail are updated but the item list and the bean's
        // items keep whatever they held before.
        if (total <= 0){
            return authorizeBean;
        }
        JSONObject jsonObjectInfo = null;
        // The key check runs on the Gson object while the read uses the fastjson copy made from
        // it; both hold the same keys.
        if (json.has("itemInfo")) {
            jsonObjectInfo = jsonObject.getJSONObject("itemInfo");
        }
        if(jsonObjectInfo==null){
            return authorizeBean;
        }
        authorizeItemList.clear();
        // Keys are the numbers 1 to total written as strings, e.g. "1", "2", "3" for total 3.
        for (int i = 1; i <= total; i++) {
            HomeIndexConfigBean homeIndexConfigBean=new HomeIndexConfigBean();
            JSONObject itemObject = jsonObjectInfo.getJSONObject(i + "");
            if (itemObject == null){
                // Later keys are not read even when they are present.
                break;
            }
            if (itemObject.containsKey("itemType")) {
                // getString turns numeric values into text, e.g. itemType 7 becomes "7".
                homeIndexConfigBean.setItemType(itemObject.getString("itemType"));
            }
            if (itemObject.containsKey("itemTitle")) {
                homeIndexConfigBean.setItemTile(itemObject.getString("itemTitle"));
            }
            if (itemObject.containsKey("itemInnerUrl")) {
                homeIndexConfigBean.setItemInnerUrl(itemObject.getString("itemInnerUrl"));
            }
            // The list is cleared before the loop, so no tail from an earlier call remains.
            authorizeItemList.add(homeIndexConfigBean);
        }
        // Gives the bean the model's own list instance, not a copy.
        authorizeBean.setItemInfo(authorizeItemList);

        return authorizeBean;
    }

    /**
     * Writes the header fields into verifyCustomItem and rebuilds verifyIndexList from the verify
     * section, returning that list. It returns null for null or unparsable input, a missing
     * "total", or a missing numbered entry; in the last case verifyIndexList keeps the entries
     * parsed before the gap. Each entry gets optional description items and, when its own total is
     * positive, a fresh amount list.
     */
    private List<VerifyIndexConfigBean> parseVerifyIndexList(JsonObject json) {
        List<VerifyIndexConfigBean> verifyIndexConfigBean = null;

        if (json == null) {
            return verifyIndexConfigBean;
        }
        String verifyJson = GsonUtils.toPrettyJson(json);
        if (TextUtils.isEmpty(verifyJson)) {
            return verifyIndexConfigBean;
        }
        JSONObject jsonObject = JSONObject.parseObject(verifyJson);
        if (jsonObject == null) {
            return verifyIndexConfigBean;
        }
        if (!jsonObject.containsKey("total")) {
            return verifyIndexConfigBean;
        }
        int total = jsonObject.getIntValue("total");
        // Stored as text, e.g. total 3 becomes "3".
        verifyCustomItem.setVerifyTotal(total + "");
        if (jsonObject.containsKey("itemTitle")) {
            verifyCustomItem.setItemTitle(jsonObject.getString("itemTitle"));
        }
        if (jsonObject.containsKey("verifyRole")) {
            verifyCustomItem.setVerifyRole(jsonObject.getString("verifyRole"));
        }
        if (jsonObject.containsKey("verifyRoleUrl")) {
            verifyCustomItem.setVerifyRoleUrl(jsonObject.getString("verifyRoleUrl"));
        }
        if (jsonObject.containsKey("verifyProcess")) {
            verifyCustomItem.setVerifyProcess(jsonObject.getString("verifyProcess"));
        }
        if (jsonObject.containsKey("verifyProcessUrl")) {
            verifyCustomItem.setVerifyProcessUrl(jsonObject.getString("verifyProcessUrl"));
        }

        // Cleared rather than replaced, so references held elsewhere see the rebuilt content.
        verifyIndexList.clear();
        for (int i = 1; i <= total; i++) {
            VerifyIndexConfigBean verifyIndexConfigBeanItem = new VerifyIndexConfigBean();
            // Entries sit directly in the verify object under "1", "2" and so on, beside header
            // keys such as itemTitle and verifyRole.
            JSONObject itemObject = jsonObject.getJSONObject(i + "");
            if (itemObject == null) {
                // Returns null but leaves verifyIndexList holding the entries added before the
                // missing key.
                return verifyIndexConfigBean;
            }
            if (itemObject.containsKey("itemType")) {
                verifyIndexConfigBeanItem.setItemType(itemObject.getString("itemType"));
            }
            // Stays 0 when the entry has no total, which skips the amount items below.
            int amountTotal = 0;
            //单项核验的核验项（数量）
            if (itemObject.containsKey("total")) {
                // Read twice: once as an int to bound the item loop and once as text for the bean.
                amountTotal = itemObject.getIntValue("total");
                verifyIndexConfigBeanItem.setTotal(itemObject.getString("total"));
            }
            //描述内容的(数量)
            if (itemObject.containsKey("msgTotal")) {
                verifyIndexConfigBeanItem.setMsgTotal(itemObject.getString("msgTotal"));
            }
            //金额
            if (itemObject.containsKey("verifyAmount")) {
                verifyIndexConfigBeanItem.setVerifyAmount(itemObject.getString("verifyAmount"));
            }
            if (itemObject.containsKey("itemInnerUrl")) {
                verifyIndexConfigBeanItem.setItemInnerUrl(itemObject.getString("itemInnerUrl"));
            }
            if (itemObject.containsKey("isFixed")) {
                verifyIndexConfigBeanItem.setIsFixed(itemObject.getString("isFixed"));
            }

            JSONObject descriptMsg = null;
            //核验列表描述信息描述
            if (itemObject.containsKey("itemMsgInfo")) {
                descriptMsg = itemObject.getJSONObject("itemMsgInfo");
            }
            // A description bean is created on every pass but attached to the entry only when
            // itemMsgInfo is an object.
            VerifyNewDescriptBean verifyDescriptItem = new VerifyNewDescriptBean();
            if (descriptMsg != null) {
                if (descriptMsg.containsKey("itemTitle")) {
                    verifyDescriptItem.setItemTitle(descriptMsg.getString("itemTitle"));
                }
                if (descriptMsg.containsKey("itemPay")) {
                    verifyDescriptItem.setItemPay(descriptMsg.getString("itemPay"));
                }
                if (descriptMsg.containsKey("itemMsg")) {
                    verifyDescriptItem.setItemMsg(descriptMsg.getString("itemMsg"));
                }
                if (descriptMsg.containsKey("itemJob")) {
                    verifyDescriptItem.setItemJob(descriptMsg.getString("itemJob"));
                }

                List<HomeIndexConfigBean> itemList = new ArrayList<>();
                // Only keys "1" and "2" are read, and msgTotal does not bound this loop, so a
                // third description item would be ignored.
                int totalNumber = 2;
                for (int n = 1; n <= totalNumber; n++) {
                    if (descriptMsg.containsKey(n + "")) {
                        HomeIndexConfigBean verifyDescriptItemList = new HomeIndexConfigBean();
                        JSONObject descriptObject = descriptMsg.getJSONObject(n + "");
                        if (descriptObject != null) {
                            if (descriptObject.containsKey("itemInfo")) {
                                verifyDescriptItemList.setItemInfo(descriptObject.getString("itemInfo"));
                            }
                            if (descriptObject.containsKey("itemUrl")) {
                                verifyDescriptItemList.setItemUrl(descriptObject.getString("itemUrl"));
                            }
                            // Appends in key order; a missing lower key leaves no gap.
                            itemList.add(verifyDescriptItemList);
                        }
                    }
                }
                verifyDescriptItem.setItemDescriptList(itemList);
                verifyIndexConfigBeanItem.setDescriptBean(verifyDescriptItem);
            }

            //核验分项列表(数量)
            if (amountTotal > 0 && itemObject.containsKey("itemInfo")) {
                // Reached only for entries with a positive total and an itemInfo key, e.g. each
                // entry in the sample JSON has total 5 and yields five amount beans.
                JSONObject jsonVerifyItem = itemObject.getJSONObject("itemInfo");
                // A new list for each entry, so every entry keeps its own query list while the
                // field ends on the last one built.
                verifyAmountList = new ArrayList<>();

                if (jsonVerifyItem == null){
                    // Leaves the outer loop, not just this entry. This entry and any later ones
                    // are not added, the field stays on the new empty list, and the partial
                    // verifyIndexList is returned.
                    break;
                }
                for (int k = 1; k <= amountTotal; k++) {
                    VerifyAmountCustomBean verifyAmountBean = new VerifyAmountCustomBean();
                    JSONObject amountObject = jsonVerifyItem.getJSONObject(k + "");
                    if (amountObject == null) {
                        // A missing item key is skipped here, whereas a missing entry key in the
                        // outer loop ends parsing.
                        continue;
                    }
                    if (amountObject.containsKey("verifyItem")) {
                        verifyAmountBean.setVerifyItem(amountObject.getString("verifyItem"));
                    }
                    if (amountObject.containsKey("verifyStatus")) {
                        verifyAmountBean.setVerifyStatus(amountObject.getString("verifyStatus"));
                    }
                    if (amountObject.containsKey("verifyAmount")) {
                        // The per-item amount is kept as text, e.g. "1.00"; items without it leave
                        // the amount unset.
                        verifyAmountBean.setVerifyAmount(amountObject.getString("verifyAmount"));
                    }
                    if (amountObject.containsKey("verifyLogo")) {
                        verifyAmountBean.setVerifyImg(amountObject.getString("verifyLogo"));
                    }
                    if (amountObject.containsKey("verifyLayerLogo")) {
                        verifyAmountBean.setVerifyLayerLogo(amountObject.getString("verifyLayerLogo"));
                    }
                    if (amountObject.containsKey("verifyType")) {
                        verifyAmountBean.setVerifyType(amountObject.getString("verifyType"));
                    }
                    if (verifyAmountList.size() >= k) {
                        verifyAmountList.set(k - 1, verifyAmountBean);
                    } else {
                        // Appends, so a lower key skipped by the continue above leaves no gap.
                        verifyAmountList.add(verifyAmountBean);
                    }
                }

                // The entry references this list object directly, and the field still points at
                // the same list afterwards.
                verifyIndexConfigBeanItem.setQueryList(verifyAmountList);
            }

            // Added only after its descriptions and amounts are parsed, so a break above leaves it
            // out.
            verifyIndexList.add(verifyIndexConfigBeanItem);
        }

        // Returns the field itself, not a copy.
        return verifyIndexList;
    }

    /**
     * 解析服务器返回的核验项列表
     */
    private List<VerifyAmountCustomBean> parseVerifyAmountList() {
        // Rebuilds verifyAmountList from verifyCustomItem's verify info, reading itemInfo entries
        // "1" to total. It returns null when the serialised text is empty or itemInfo is not an
        // object. It returns the current field unchanged when the item or its info is null, the
        // text cannot be parsed, total is 0 or less, or itemInfo is absent.
        List<VerifyAmountCustomBean> verifyAmountBeanList = null;

        if (verifyCustomItem == null || verifyCustomItem.getVerifyInfo() == null) {
            return verifyAmountList;
        }

        // Serialised with GsonUtils and reparsed with fastjson, as the other parsers do.
        String verifyJson = GsonUtils.toPrettyJson(verifyCustomItem.getVerifyInfo());
        if (TextUtils.isEmpty(verifyJson)) {
            return verifyAmountBeanList;
        }
        JSONObject jsonObject = JSONObject.parseObject(verifyJson);
        if (jsonObject == null) {
            return verifyAmountList;
        }

        int total = 0;
        if (jsonObject.containsKey("total")) {
            total = jsonObject.getIntValue("total");
        }
        // A missing total stays 0, so the current list is returned unchanged.
        if (total<=0){
            return verifyAmountList;
        }
        if (!jsonObject.containsKey("itemInfo")) {
            return verifyAmountList;
        }
        JSONObject jsonObjectItem = jsonObject.getJSONObject("itemInfo");

        if (jsonObjectItem == null) {
            return verifyAmountBeanList;
        }
        // A fresh list, so a verify entry's query list that this field still points at stays whole.
        verifyAmountList = new ArrayList<>();
        // Example: total 5 with only keys "1", "2" and "4" present yields a list of three beans.
        for (int i = 1; i <= total; i++) {
            VerifyAmountCustomBean bean = new VerifyAmountCustomBean();

            JSONObject object = jsonObjectItem.getJSONObject(i + "");
            if (object == null) {
                continue;
            }
            if (object.containsKey("verifyItem")) {
                bean.setVerifyItem(object.getString("verifyItem"));
            }
            if (object.containsKey("verifyStatus")) {
                bean.setVerifyStatus(object.getString("verifyStatus"));
            }
            if (object.containsKey("verifyAmount")) {
                bean.setVerifyAmount(object.getString("verifyAmount"));
            }
            if (object.containsKey("verifyLogo")) {
                bean.setVerifyImg(object.getString("verifyLogo"));
            }
            if (object.containsKey("verifyType")) {
                bean.setVerifyType(object.getString("verifyType"));
            }
            // Appends, so a skipped lower key leaves no gap.
            verifyAmountList.add(bean);

        }

        // Returns the newly built field; anyone holding the previous list keeps the old content.
        return verifyAmountList;
    }

    /**
     * 获取核验首页配置
     */
    public void fetchVerifyConfig() {
        // Requests the home verify config; the anonymous callback casts the raw response and
        // routes it through handleResponse.
        AbsGateway.getInstance().findVerifyConfig(context, new ResultCallback() {
            // Called only from onResponse(Object) below, after the cast.
            public void handleResponse(ResultDecode<VerifyNewBean> response) {
                // The super call runs the base class's onResponse, not the override below, so it
                // does not re-enter this method.
                super.onResponse(response);
                VerifyNewBean verifyBean = response.getCiphertext();
                // A missing body or item is reported as a data error with code 0.
                if (verifyBean == null || verifyBean.getItem() == null){
                    view.showError(0, context.getResources().getString(R.string.string_data_error_retry));
                }else if (TextUtils.equals(verifyBean.getResult(), Constants.errorCode1001)) {
                    VerifyNewItemBean itemBean = verifyBean.getItem();
                    if (itemBean == null) {
                        view.showLoadError();
                        return;
                    }

                    // An empty title keeps the earlier one.
                    if (!TextUtils.isEmpty(itemBean.getVerifyTitle())) {
                        verifyTitle = itemBean.getVerifyTitle();
                    }

                    // Neither parser runs on this path, so fields from an earlier load stay as
                    // they were.
                    if (itemBean.getAuthorize() == null || itemBean.getVerify() == null){
                        view.showLoadError();
                        return;
                    }

                    //解析授权信息
                    JsonObject authorize = itemBean.getAuthorize();
                    // The return value is ignored; results are read back through getAuthorizeBean
                    // and getAuthorizeItemList.
                    parseAuthorize(authorize);

                    //解析列表配置
                    JsonObject verifyJson = itemBean.getVerify();
                    // Runs after parseAuthorize and fills verifyIndexList, verifyCustomItem's
                    // header and verifyAmountList; its return value, which may be null, is
                    // ignored.
                    parseVerifyIndexList(verifyJson);
                    // Set only on this success path.
                    timesInfo = itemBean.getVerifyTimesInfo();
                    // Called last, so the view reads fields that are already filled.
                    view.showContent();
                } else if (TextUtils.isEmpty(verifyBean.getResultInfo())) {
                    // With no result info, the message is mapped from the result code.
                    view.showErrorMessage(ErrorCodeUtils.httpErrorCode(verifyBean.getResult()));
                } else {
                    view.showErrorMessage(verifyBean.getResultInfo());
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // Reported to the view as a load error, without the code or message.
                view.showLoadError();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // Exceptions are reported with the network timeout message and code 0.
                view.showError(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                // Forwards the no-network case to the view.
                view.showNoNetwork();
            }

            @Override
            public void onResponse(int errorCode, String errorMessage) {
                super.onResponse(errorCode, errorMessage);
                // Passes the callback's code and message through unchanged.
                view.showError(errorCode, errorMessage);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResponse(Object response) {
                // Casts the raw response to the decode type this request returns and hands it on.
                handleResponse((ResultDecode<VerifyNewBean>) response);
            }
        });
    }

    /**
     * 按参数获取核验配置
     */
    public void fetchCustomConfig(String verifyCode) {
        // Follows the same flow as fetchVerifyConfig for a single verify code. On success it
        // replaces verifyCustomItem with the server item and rebuilds the amount list from it.
        AbsGateway.getInstance().findVerifyConfig(context,verifyCode, new ResultCallback() {
            public void handleResponse(ResultDecode<VerifyCustomNewBean> response) {
                super.onResponse(response);
                VerifyCustomNewBean verifyBean = response.getCiphertext();
                if (verifyBean == null || verifyBean.getItem() == null){
                    view.showError(0, context.getResources().getString(R.string.string_data_error_retry));
                }else if (TextUtils.equals(verifyBean.getResult(), Constants.errorCode1001)) {
                    // Replacing the object drops header fields that parseVerifyIndexList wrote on
                    // the previous one; references obtained earlier from getVerifyCustomItem still
                    // point at the old object.
                    verifyCustomItem = verifyBean.getItem();
                    // The return value is ignored; callers read the rebuilt list through
                    // getVerifyAmountList.
                    parseVerifyAmountList();
                    view.showContent();
                } else if (TextUtils.isEmpty(verifyBean.getResultInfo())) {
                    view.showErrorMessage(ErrorCodeUtils.httpErrorCode(verifyBean.getResult()));
                } else {
                    view.showErrorMessage(verifyBean.getResultInfo());
                }

            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // Reported to the view as a load error, as in fetchVerifyConfig.
                view.showLoadError();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // Exceptions are reported with the network timeout message and code 0.
                view.showError(0, context.getResources().getString(R.string.string_net_time_error));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                view.showNoNetwork();
            }

            @Override
            public void onResponse(int errorCode, String errorMessage) {
                super.onResponse(errorCode, errorMessage);
                // Passes the callback's code and message through unchanged.
                view.showError(errorCode, errorMessage);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResponse(Object response) {
                // Casts the raw response to the custom-config decode type and hands it on.
                handleResponse((ResultDecode<VerifyCustomNewBean>) response);
            }
        });
    }


    /**
     * Setting a null or empty list makes the next getVerifyAmountList call reparse from the custom
     * item.
     */
    public void setVerifyAmountList(List<VerifyAmountCustomBean> verifyAmountList) {
        this.verifyAmountList = verifyAmountList;
    }
}
