/*
 * Wraps one nested item carrying a result, its result info and a list of SkillItemBean entries.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 技能查询返回
 */
public class SkillSaveVerifyBean implements Serializable {
	private SkillSaveVerifyItem item;

	public SkillSaveVerifyItem getItem() {
		return item;
	}

	public void setItem(SkillSaveVerifyItem item) {
		this.item = item;
	}

	/**
	 * This is a non-static inner class, so building one directly needs an outer bean, as in
	 * bean.new SkillSaveVerifyItem().
	 */
	public class SkillSaveVerifyItem implements Serializable{
		private String result;
		private String resultInfo;
		/**
		 * Null until set; the getter returns this same list rather than a copy.
		 */
		private List<SkillItemBean> skillCodeArray;
		
		public String getResult() {
			return result;
		}
		public void setResult(String result) {
			this.result = result;
		}
		public List<SkillItemBean> getSkillCodeArray() {
			return skillCodeArray;
		}
		public void setSkillCodeArray(List<SkillItemBean> skillCodeArray) {
			this.skillCodeArray = skillCodeArray;
		}
		public String getResultInfo() {
			return resultInfo;
		}
		public void setResultInfo(String resultInfo) {
			this.resultInfo = resultInfo;
		}
		
	} 
}
