/*
 * Serializable response wrapper for saving education verification, shaped like the colleague
 * version; the inner item carries a result code, a result message and a list of EducationItemBean
 * entries.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class EducationSaveVerifyBean implements Serializable{

    //私有对象
    private EducationSaveVerifyItem item;



    /**
     * Returns the item as stored, which may be null.
     */
    public EducationSaveVerifyItem getItem() {
        return item;
    }

    public void setItem(EducationSaveVerifyItem item) {
        this.item = item;
    }


    //内部类，配置educationCodeArray
    public class EducationSaveVerifyItem implements Serializable{
        private String result;
        private String resultInfo;
        /**
         * Holds the saved education entries; null when absent, which callers must tell apart from
         * an empty list.
         */
        private List<EducationItemBean> educationCodeArray;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public List<EducationItemBean> getEducationCodeArray() {
            return educationCodeArray;
        }

        public void setEducationCodeArray(List<EducationItemBean> educationCodeArray) {
            this.educationCodeArray = educationCodeArray;
        }

        public String getResultInfo() {
            return resultInfo;
        }

        public void setResultInfo(String resultInfo) {
            this.resultInfo = resultInfo;
        }
    }


}
