/*
 * Response with result and resultInfo strings and an item that wraps a list of SkillItemBean
 * entries.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class SkillVerifyResultBean implements Serializable {

    private SkillVerifyResultItem item;
    private String result;
    private String resultInfo;

    public SkillVerifyResultItem getItem() {
        return item;
    }

    public String getResult() {
        return result;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    /**
     * Non-static inner class tied to its enclosing bean. getSkillArray returns the stored list
     * itself.
     */
    public class SkillVerifyResultItem implements Serializable {
        private List<SkillItemBean> skillArray;

        public List<SkillItemBean> getSkillArray() {
            return skillArray;
        }
    }
}
