/*
 * Carries a list-style result with a result flag, a message, a count string and two lists of
 * NewsItemBean, one named banner and one named item, and can render itself as text through
 * toString.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class NewsListBean implements Serializable {

    private String result;
    private String resultInfo;
    private String itemCount;
    private List<NewsItemBean> banner;
    private List<NewsItemBean> item;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public List<NewsItemBean> getBanner() {
        return banner;
    }

    public void setBanner(List<NewsItemBean> banner) {
        this.banner = banner;
    }

    public List<NewsItemBean> getItem() {
        return item;
    }

    public void setItem(List<NewsItemBean> item) {
        this.item = item;
    }

    @Override
    public String toString() {
        // Plain concatenation prints a null field as the word null, so a null result appears as
        // result='null', the same as the string "null"; the two lists print through List.toString,
        // which calls toString on each element.
        return "NewsListBean{" +
                "result='" + result + '\'' +
                ", resultInfo='" + resultInfo + '\'' +
                ", itemCount='" + itemCount + '\'' +
                ", banner=" + banner +
                ", item=" + item +
                '}';
    }
}
