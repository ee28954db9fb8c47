/*
 * Drives the home screen: it owns a HomeDataLoader, starts its loads, and turns each loader
 * callback into one HomeView call. It also turns section objects from a Gson JsonObject into the
 * banner, ads, authorize and statistics beans kept in its fields. Each parse method serializes its
 * input with GsonUtils and reparses the text with fastjson, then reads items from an itemInfo map
 * keyed "1" up to total. The parse methods return the presenter's own field instances, so a later
 * parse changes what an earlier caller holds: the ads and authorize lists are cleared and refilled
 * in place, while the banner and statistics lists are replaced with new lists.
 */
package com.zalvilix.app.ui.fragment.home;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalvilix.app.R;
import com.zalvilix.app.util.GsonUtils;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.entity.BannerItem;
import com.zalvilix.app.entity.EnterpriseAuthenBean;
import com.zalvilix.app.entity.HomeIndexConfigAdsBean;
import com.zalvilix.app.entity.HomeIndexConfigAuthorizeBean;
import com.zalvilix.app.entity.HomeIndexConfigBannerBean;
import com.zalvilix.app.entity.HomeIndexConfigBean;
import com.zalvilix.app.entity.HomeIndexConfigStatisticsBean;
import com.zalvilix.app.entity.HomeIndexConfigStatisticsItemBean;
import com.zalvilix.app.entity.HomeIndexConfigVerifyBean;
import com.zalvilix.app.entity.HomeNewIndexConfigItemBean;
import com.zalvilix.app.framework.okHttp.ErrorCodeUtils;
import com.zalvilix.app.views.RelImgHoTxtTxtVrView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the loader's listener in the constructor, so callbacks arrive here from the
 * loader's gateway callbacks.
 */
public class HomePresenter implements HomeDataLoader.LoadCallback {

    /**
     * Used only to read the HTTP failure string; when null, onHttpFailure shows nothing.
     */
    private Context context;
    private HomeView homeView;
    /**
     * Created and wired in the constructor, so the load methods can be called as soon as the
     * presenter exists.
     */
    private HomeDataLoader dataLoader;

    private HomeIndexConfigBannerBean bannerConfig;
    /**
     * Replaced by a new list whenever parseBanners reaches the items, so a list fetched earlier
     * keeps its old entries.
     */
    private List<BannerItem> bannerList;
    /**
     * Cleared and refilled in place by parseAds, so a list fetched earlier through getAdsItems
     * changes with it.
     */
    private List<HomeIndexConfigBean> adsItems;
    private HomeIndexConfigAdsBean adsConfig;
    /**
     * Cleared and refilled in place by parseAuthorize, like adsItems.
     */
    private List<HomeIndexConfigBean> authorizeItems;
    private HomeIndexConfigAuthorizeBean authorizeConfig;
    private HomeIndexConfigVerifyBean verifyConfig;
    private List<Object> verifyItems;
    private HomeIndexConfigStatisticsBean statisticsConfig;
    /**
     * Replaced by a new list whenever parseStatistics reaches the items.
     */
    private List<HomeIndexConfigStatisticsItemBean> statisticsItems;

    /**
     * Every bean and list starts non-null, so the parse methods can write into them straight away;
     * registering this presenter as the listener has to happen before any load.
     */
    public HomePresenter(Context context, HomeView homeView) {
        this.context = context;
        this.homeView = homeView;
        this.dataLoader = new HomeDataLoader(context);
        this.dataLoader.setListener(this);
        bannerConfig = new HomeIndexConfigBannerBean();
        bannerList = new ArrayList<>();
        adsItems = new ArrayList<>();
        adsConfig = new HomeIndexConfigAdsBean();
        authorizeItems = new ArrayList<>();
        authorizeConfig = new HomeIndexConfigAuthorizeBean();
        verifyConfig = new HomeIndexConfigVerifyBean();
        verifyItems = new ArrayList<>();
        statisticsConfig = new HomeIndexConfigStatisticsBean();
        statisticsItems = new ArrayList<>();
    }

    public HomeIndexConfigBannerBean getBannerConfig() {
        return bannerConfig;
    }

    /**
     * parseBanners later writes the total and banner list into the bean given here.
     */
    public void setBannerConfig(HomeIndexConfigBannerBean bannerConfig) {
        this.bannerConfig = bannerConfig;
    }

    public List<BannerItem> getBannerList() {
        return bannerList;
    }

    /**
     * Kept only until the next parseBanners that reaches items, which swaps in a new list.
     */
    public void setBannerList(List<BannerItem> bannerList) {
        this.bannerList = bannerList;
    }

    public HomeIndexConfigAdsBean getAdsConfig() {
        return adsConfig;
    }

    /**
     * parseAds later writes the total and item list into the bean given here.
     */
    public void setAdsConfig(HomeIndexConfigAdsBean adsConfig) {
        this.adsConfig = adsConfig;
    }

    public List<HomeIndexConfigBean> getAdsItems() {
        return adsItems;
    }

    /**
     * parseAds calls clear and add on the list given here, so it must be mutable; an immutable
     * list would fail on the next parse.
     */
    public void setAdsItems(List<HomeIndexConfigBean> adsItems) {
        this.adsItems = adsItems;
    }

    public HomeIndexConfigAuthorizeBean getAuthorizeConfig() {
        return authorizeConfig;
    }

    /**
     * parseAuthorize later writes the total, title, background, detail and items into the bean
     * given here.
     */
    public void setAuthorizeConfig(HomeIndexConfigAuthorizeBean authorizeConfig) {
        this.authorizeConfig = authorizeConfig;
    }

    public List<HomeIndexConfigBean> getAuthorizeItems() {
        return authorizeItems;
    }

    /**
     * parseAuthorize clears and refills the list given here, so it must be mutable.
     */
    public void setAuthorizeItems(List<HomeIndexConfigBean> authorizeItems) {
        this.authorizeItems = authorizeItems;
    }

    /**
     * Read straight from the loader, so it is null until a config load succeeds.
     */
    public HomeNewIndexConfigItemBean getIndexConfigItem() {
        return dataLoader.getIndexConfigItem();
    }

    public HomeIndexConfigStatisticsBean getStatisticsConfig() {
        return statisticsConfig;
    }

    /**
     * parseStatistics later writes the total, title and section list into the bean given here.
     */
    public void setStatisticsConfig(HomeIndexConfigStatisticsBean statisticsConfig) {
        this.statisticsConfig = statisticsConfig;
    }

    public List<HomeIndexConfigStatisticsItemBean> getStatisticsItems() {
        return statisticsItems;
    }

    /**
     * Replaced by the next parseStatistics that reaches items.
     */
    public void setStatisticsItems(List<HomeIndexConfigStatisticsItemBean> statisticsItems) {
        this.statisticsItems = statisticsItems;
    }

    // ========== 数据加载委托 ==========

    public void loadHomeIndex() {
        // Results arrive later through the callbacks below, not as a return value.
        dataLoader.loadHomeIndex();
    }

    public void loadEnterpriseAuthen() {
        dataLoader.loadEnterpriseAuthen();
    }

    public void loadHomeStatistics() {
        dataLoader.loadHomeStatistics();
    }

    public void loadLocalIndexConfig() {
        // Parsed synchronously, so the view is updated before this returns.
        dataLoader.loadLocalIndexConfig();
    }

    // ========== UI 逻辑 ==========

    public void bindAuthenCard(RelImgHoTxtTxtVrView rel_authen, HomeIndexConfigBean homeIndexConfigBean) {
        // Each part is applied only when it is non-empty, so an empty title, text or URL leaves
        // whatever the view already shows.
        if (!TextUtils.isEmpty(homeIndexConfigBean.getItemTile())) {
            rel_authen.setTvQrAuthenTitle(homeIndexConfigBean.getItemTile());
        }

        if (!TextUtils.isEmpty(homeIndexConfigBean.getItemInfo())) {
            rel_authen.setTvQrAuthenMsg(homeIndexConfigBean.getItemInfo());
        }

        if (!TextUtils.isEmpty(homeIndexConfigBean.getItembgUrl())) {
            // A drawable resource is passed along with each image URL, the background and the logo
            // each getting their own.
            ImageLoader.getInstance().displayUrl(homeIndexConfigBean.getItembgUrl(), rel_authen.getIv_qrcode_authen_bg(),
                    R.drawable.icon_white_bg_circle_5);
        }

        if (!TextUtils.isEmpty(homeIndexConfigBean.getItemLogo())) {
            ImageLoader.getInstance().displayUrl(homeIndexConfigBean.getItemLogo(), rel_authen.getIv_qrcode_authen(),
                    R.drawable.icon_qrcode_authen_default);
        }
    }

    /**
     * Returns the authorizeConfig field itself, or null when the input is null, the text is empty
     * or does not parse, or itemInfo is JSON null.
     */
    public HomeIndexConfigAuthorizeBean parseAuthorize(JsonObject authorize) {
        if (authorize != null) {
            // Round trip from Gson to fastjson text; key presence is then checked on the Gson
            // original and values read from the fastjson copy, which hold the same content.
            String attr = GsonUtils.toPrettyJson(authorize);

            if (!TextUtils.isEmpty(attr)) {
                JSONObject attrJson = JSONObject.parseObject(attr);

                if (attrJson != null) {
                    if (authorize.has("total")) {
                        if (attrJson != null) {
                            // fastjson's getIntValue yields 0 for a null value, which then skips
                            // the item loop.
                            int total = attrJson.getIntValue("total");
                            authorizeConfig.setTotal(total);

                            if (attrJson.containsKey("itembgUrl")) {
                                authorizeConfig.setItembgUrl(attrJson.getString("itembgUrl"));
                            }

                            if (attrJson.containsKey("itemDetail")) {
                                authorizeConfig.setItemDetail(attrJson.getString("itemDetail"));
                            }

                            // The config title is read from key itemTile, while each item's title
                            // below is read from itemTitle.
                            if (attrJson.containsKey("itemTile")) {
                                authorizeConfig.setItemTile(attrJson.getString("itemTile"));
                            }

                            // With total 0 or less, the items list and the config's item list keep
                            // what the last parse left, and the config is still returned.
                            if (total > 0) {
                                if (authorize.has("itemInfo")) {
                                    JSONObject itemArray = attrJson.getJSONObject("itemInfo");
                                    if (itemArray == null) {
                                        // Returning here leaves the total and top-level fields
                                        // already written into authorizeConfig.
                                        return null;
                                    }
                                    authorizeItems.clear();
                                    // Items are looked up by the keys "1" up to total; a missing
                                    // key is skipped, so with total 3 and only keys 1 and 3 the
                                    // list holds two entries, with key 3 at index 1.
                                    for (int i = 1; i <= total; i++) {

                                        HomeIndexConfigBean configBean = new HomeIndexConfigBean();

                                        JSONObject item = itemArray.getJSONObject("" + i);

                                        if (item != null) {
                                            if (item.containsKey("itemType")) {
                                                configBean.setItemType(item.getString("itemType"));
                                            }

                                            if (item.containsKey("itemLogo")) {
                                                configBean.setItemLogo(item.getString("itemLogo"));
                                            }

                                            if (item.containsKey("itemInfo")) {
                                                configBean.setItemInfo(item.getString("itemInfo"));
                                            }

                                            if (item.containsKey("itembgUrl")) {
                                                configBean.setItembgUrl(item.getString("itembgUrl"));
                                            }

                                            if (item.containsKey("itemTitle")) {
                                                configBean.setItemTile(item.getString("itemTitle"));
                                            }

                                            if (item.containsKey("itemInnerUrl")) {
                                                configBean.setItemInnerUrl(item.getString("itemInnerUrl"));
                                            }

                                            // The list is cleared before the loop, so the item is
                                            // appended and no entry from an earlier parse remains.
                                            authorizeItems.add(configBean);
                                        }
                                    }

                                    // Links the same list instance into the config, so both views
                                    // of the data stay identical.
                                    authorizeConfig.setItemInfo(authorizeItems);
                                }
                            }
                        }
                    }

                    // Also returned when there is no total key, in which case nothing in the
                    // config changed.
                    return authorizeConfig;
                }
            }
        }

        return null;
    }

    /**
     * Returns the shared adsItems list itself, or null in the same cases as parseAuthorize; each
     * ad gets type, logo, info and URL.
     */
    public List<HomeIndexConfigBean> parseAds(JsonObject ads) {
        if (ads != null) {
            String attr = GsonUtils.toPrettyJson(ads);

            if (!TextUtils.isEmpty(attr)) {
                JSONObject attrJson = JSONObject.parseObject(attr);

                if (attrJson != null) {
                    if (ads.has("total")) {
                        if (attrJson != null) {
                            int total = attrJson.getIntValue("total");
                            // Stored before the item check, so a total of 0 is recorded even
                            // though the list keeps its previous entries.
                            adsConfig.setTotal(total);

                            if (total > 0) {
                                if (ads.has("itemInfo")) {
                                    JSONObject itemArray = attrJson.getJSONObject("itemInfo");

                                    if (itemArray == null) {
                                        return null;
                                    }
                                    // Cleared in place rather than replaced, so every holder of
                                    // this list sees the new items.
                                    adsItems.clear();
                                    for (int i = 1; i <= total; i++) {

                                        // This local shadows the field only inside the loop; after
                                        // the loop the name refers to the field again, which
                                        // receives the list.
                                        HomeIndexConfigBean adsConfig = new HomeIndexConfigBean();

                                        JSONObject item = itemArray.getJSONObject("" + i);

                                        if (item != null) {
                                            if (item.containsKey("itemType")) {
                                                adsConfig.setItemType(item.getString("itemType"));
                                            }

                                            if (item.containsKey("itemLogo")) {
                                                adsConfig.setItemLogo(item.getString("itemLogo"));
                                            }

                                            if (item.containsKey("itemInfo")) {
                                                adsConfig.setItemInfo(item.getString("itemInfo"));
                                            }

                                            if (item.containsKey("itemUrl")) {
                                                adsConfig.setItemUrl(item.getString("itemUrl"));
                                            }

                                            // Appended in key order; skipped keys leave the list
                                            // shorter than total.
                                            adsItems.add(adsConfig);
                                        }
                                    }

                                    adsConfig.setItemInfo(adsItems);
                                }
                            }
                        }
                    }

                    // The same instance getAdsItems returns; with total 0 it still holds the last
                    // parse's entries.
                    return adsItems;
                }
            }
        }

        return null;
    }

    /**
     * Returns the bannerList field, or null in the same cases as parseAuthorize; each banner takes
     * itembgUrl as its image URL, itemUrl as its info URL and itemTile as its title.
     */
    public List<BannerItem> parseBanners(JsonObject banner) {
        if (banner != null) {
            String attr = GsonUtils.toPrettyJson(banner);

            if (!TextUtils.isEmpty(attr)) {
                JSONObject attrJson = JSONObject.parseObject(attr);

                if (attrJson != null) {
                    if (banner.has("total")) {
                        if (attrJson != null) {
                            int total = attrJson.getIntValue("total");
                            // Recorded even when the items are not read, so the config's total can
                            // differ from the list size.
                            bannerConfig.setTotal(total);

                            if (total > 0) {
                                if (banner.has("itemInfo")) {
                                    JSONObject itemArray = attrJson.getJSONObject("itemInfo");

                                    if (itemArray == null) {
                                        return null;
                                    }
                                    // A fresh list, as the pager holds the old one until it
                                    // is handed the new.
                                    bannerList = new ArrayList<>();
                                    // Keys "1" up to total are read in order; with total 2 and
                                    // both keys present the new list holds two banners.
                                    for (int i = 1; i <= total; i++) {

                                        BannerItem itemConfig = new BannerItem();

                                        JSONObject item = itemArray.getJSONObject("" + i);

                                        if (item != null) {
                                            if (item.containsKey("itemType")) {
                                                itemConfig.setItemType(item.getString("itemType"));
                                            }

                                            if (item.containsKey("itembgUrl")) {
                                                itemConfig.setBannerUrl(item.getString("itembgUrl"));
                                            }

                                            if (item.containsKey("itemUrl")) {
                                                itemConfig.setBannerInfoUrl(item.getString("itemUrl"));
                                            }

                                            if (item.containsKey("itemTile")) {
                                                itemConfig.setBannerTitle(item.getString("itemTile"));
                                            }

                                            // The list is new for this parse, so the item is
                                            // appended and no entry from an earlier parse remains.
                                            bannerList.add(itemConfig);
                                        }
                                    }

                                    // The new list is linked into bannerConfig, so the config and
                                    // field share it.
                                    bannerConfig.setBannerItemList(bannerList);
                                }
                            }
                        }
                    }

                    // Either the new list or, with total 0 or less, the one from the last parse.
                    return bannerList;
                }
            }
        }

        return null;
    }

    /**
     * Builds two levels, sections under the top itemInfo and beans under each section's own
     * itemInfo; returns the statisticsConfig field, or null when the input is null or empty or an
     * itemInfo is JSON null. Key checks here use fastjson containsKey on the copy.
     */
    public HomeIndexConfigStatisticsBean parseStatistics(JsonObject statistics) {
        if (statistics != null) {
            String attr = GsonUtils.toPrettyJson(statistics);

            if (!TextUtils.isEmpty(attr)) {
                JSONObject attrJson = JSONObject.parseObject(attr);

                if (attrJson != null) {
                    if (attrJson.containsKey("total")) {
                        if (attrJson != null) {
                            int total = attrJson.getIntValue("total");

                            // Written before any item is read, so it persists even if the parse
                            // later returns null.
                            statisticsConfig.setTotal(total);

                            if (attrJson.containsKey("itemTitle")) {
                                statisticsConfig.setItemTitle(attrJson.getString("itemTitle"));
                            }

                            if (total > 0) {
                                if (attrJson.containsKey("itemInfo")) {
                                    JSONObject itemArray = attrJson.getJSONObject("itemInfo");

                                    if (itemArray == null) {
                                        return null;
                                    }
                                    // A new list is assigned before the loop, so an abort further
                                    // down leaves this field holding a partly filled list.
                                    statisticsItems = new ArrayList<>();

                                    for (int i = 1; i <= total; i++) {
                                        HomeIndexConfigStatisticsItemBean statisticsConfigItem = new HomeIndexConfigStatisticsItemBean();

                                        JSONObject item = itemArray.getJSONObject("" + i);

                                        if (item != null) {
                                            if (item.containsKey("detailStatus")) {
                                                statisticsConfigItem.setDetailStatus(item.getString("detailStatus"));
                                            }

                                            if (item.containsKey("itemType")) {
                                                statisticsConfigItem.setItemType(item.getString("itemType"));
                                            }

                                            if (item.containsKey("itemTitle")) {
                                                statisticsConfigItem.setItemTitle(item.getString("itemTitle"));
                                            }

                                            if (item.containsKey("itemDetailUrl")) {
                                                statisticsConfigItem.setItemDetailUrl(item.getString("itemDetailUrl"));
                                            }

                                            if (item.containsKey("type")) {
                                                statisticsConfigItem.setType(item.getString("type"));
                                            }

                                            // Stays 0 when a section has no total key, so its
                                            // itemInfo map is not read and no nested list is set,
                                            // even when the map is present.
                                            int itemInfoCount = 0;

                                            if (item.containsKey("total")) {
                                                itemInfoCount = item.getIntValue("total");

                                                statisticsConfigItem.setTotal(itemInfoCount);
                                            }

                                            if (item.containsKey("itemInfo")) {
                                                JSONObject itemInfoArray = item.getJSONObject("itemInfo");

                                                // A JSON null itemInfo in any section aborts the
                                                // whole parse with null, after earlier sections were
                                                // already added.
                                                if (itemInfoArray == null) {
                                                    return null;
                                                }
                                                if (itemInfoCount > 0) {
                                                    List<HomeIndexConfigBean> statisticsItemInfoItems = new ArrayList<>();
                                                    // For an input with top total 2 and a first section
                                                    // with total 3, the outer loop builds two sections
                                                    // and the first gets three nested beans from keys
                                                    // "1" to "3".
                                                    for (int j = 1; j <= itemInfoCount; j++) {
                                                        HomeIndexConfigBean configItemBean = new HomeIndexConfigBean();

                                                        JSONObject itemInfo = itemInfoArray.getJSONObject("" + j);

                                                        // A missing nested key is skipped, so later beans
                                                        // sit below their key number in the list.
                                                        if (itemInfo == null) {
                                                            continue;
                                                        }

                                                        if (itemInfo.containsKey("itemType")) {
                                                            configItemBean.setItemType(itemInfo.getString("itemType"));
                                                        }

                                                        if (itemInfo.containsKey("itemLogo")) {
                                                            configItemBean.setItemLogo(itemInfo.getString("itemLogo"));
                                                        }

                                                        if (itemInfo.containsKey("itemInfo")) {
                                                            configItemBean.setItemInfo(itemInfo.getString("itemInfo"));
                                                        }

                                                        if (itemInfo.containsKey("itemUrl")) {
                                                            configItemBean.setItemUrl(itemInfo.getString("itemUrl"));
                                                        }

                                                        if (itemInfo.containsKey("itemNum")) {
                                                            configItemBean.setItemNum(itemInfo.getString("itemNum"));
                                                        }

                                                        if (itemInfo.containsKey("itemTitle")) {
                                                            configItemBean.setItemTile(itemInfo.getString("itemTitle"));
                                                        }

                                                        if (itemInfo.containsKey("statisticsKey")) {
                                                            configItemBean.setStatisticsKey(itemInfo.getString("statisticsKey"));
                                                        }

                                                        // Sets index j-1 when the list already reaches it,
                                                        // otherwise appends; e.g. j = 2 with one entry so
                                                        // far adds at index 1.
                                                        if (statisticsItemInfoItems.size() >= j) {
                                                            statisticsItemInfoItems.set(j - 1, configItemBean);
                                                        } else {
                                                            statisticsItemInfoItems.add(configItemBean);
                                                        }
                                                    }

                                                    // Only sections with a positive nested count get a
                                                    // nested list; others keep whatever the new bean
                                                    // starts with.
                                                    statisticsConfigItem.setItemInfo(statisticsItemInfoItems);
                                                }
                                            }

                                            // Same placement rule as the nested list, by section
                                            // number i.
                                            if (statisticsItems.size() >= i) {
                                                statisticsItems.set(i - 1, statisticsConfigItem);
                                            } else {
                                                statisticsItems.add(statisticsConfigItem);
                                            }

                                        }
                                    }

                                    // The new list is linked into the config, so the field and
                                    // config share it.
                                    statisticsConfig.setItemInfo(statisticsItems);
                                }
                            }
                        }
                    }

                    // The same instance getStatisticsConfig returns.
                    return statisticsConfig;
                }
            }
        }

        return null;
    }

    /**
     * HomeDataLoader.LoadCallback 实现，将回调转发给 HomeView
     */
    @Override
    public void onIndexLoaded() {
        // The index load maps to showHomeConfig; the view reads the item through
        // getIndexConfigItem.
        homeView.showHomeConfig();
    }

    @Override
    public void onStatisticsLoaded() {
        // The statistics and local loads map to showIndexConfig.
        homeView.showIndexConfig();
    }

    @Override
    public void onEnterpriseAuthenLoaded(EnterpriseAuthenBean.EnterpriseAuthenItem adsConfig) {
        // The parameter shadows the adsConfig field; the item is forwarded unchanged.
        homeView.showEnterpriseAuthen(adsConfig);
    }

    @Override
    public void onMessage(String msg) {
        homeView.showMessage(msg);
    }

    @Override
    public void onError14(int error, String data) {
        // Code 0 shows data unchanged, as with the loader's timeout text; a non-zero code with an
        // empty body shows the text ErrorCodeUtils maps from the code as a string, e.g. 404
        // becomes httpErrorCode("404"); otherwise the body is shown.
        if (error == 0) {
            homeView.showMessage(data);
        } else {
            if (TextUtils.isEmpty(data)) {
                homeView.showMessage(ErrorCodeUtils.httpErrorCode(error + ""));
            } else {
                homeView.showMessage(data);
            }
        }
    }

    @Override
    public void onHttpFailure() {
        // Without a context no string can be read, so the failure goes unreported.
        if (context != null) {
            homeView.showMessage(context.getResources().getString(R.string.string_http_failure));
        }
    }

    @Override
    public void onNetworkUnavailable() {
        // A missing network gives the load-failed state rather than a message.
        homeView.showLoadFailed();
    }
}
