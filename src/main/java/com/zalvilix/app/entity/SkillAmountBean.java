/*
 * Wraps a single nested item that carries a result, its result info and a skill amount, all kept
 * as strings.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class SkillAmountBean implements Serializable {
	private SkillAmountItem item;

	public SkillAmountItem getItem() {
		return item;
	}

	public void setItem(SkillAmountItem item) {
		this.item = item;
	}

	/**
	 * This is a non-static inner class, so creating one directly needs an enclosing bean, as in
	 * bean.new SkillAmountItem().
	 */
	public class SkillAmountItem implements Serializable{
		private String result;
		private String resultInfo;
		private String skillAmount;
		public String getResult() {
			return result;
		}
		public void setResult(String result) {
			this.result = result;
		}
		public String getSkillAmount() {
			return skillAmount;
		}
		public void setSkillAmount(String skillAmount) {
			this.skillAmount = skillAmount;
		}
		public String getResultInfo() {
			return resultInfo;
		}
		public void setResultInfo(String resultInfo) {
			this.resultInfo = resultInfo;
		}
	} 
}
