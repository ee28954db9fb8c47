/*
 * Holds a list of per-item entries together with an overall amount, a basic amount, a result and
 * its result info, with all amounts kept as strings. Each entry names an item, its type, an image
 * string and its own amount.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class VerifyAllAmountBean implements Serializable {
	/**
	 * Null until set; the getter returns this same list, so adding or removing through it changes
	 * this bean.
	 */
	private List<VerifyAllAmountItem> item;
	/**
	 * Stored as text, so any arithmetic on it needs the reader to parse it first and handle null.
	 */
	private String overallAmount;
	private String basicAmount;
	private String result;
	private String resultInfo;
	public List<VerifyAllAmountItem> getItem() {
		return item;
	}
	public void setItem(List<VerifyAllAmountItem> item) {
		this.item = item;
	}
	public String getOverallAmount() {
		return overallAmount;
	}
	public void setOverallAmount(String overallAmount) {
		this.overallAmount = overallAmount;
	}
	public String getBasicAmount() {
		return basicAmount;
	}
	public void setBasicAmount(String basicAmount) {
		this.basicAmount = basicAmount;
	}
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

	/**
	 * This is a non-static inner class, so direct construction needs an outer bean, as in bean.new
	 * VerifyAllAmountItem().
	 */
	public class VerifyAllAmountItem implements Serializable{
		private String verifyAmount;
		private String verifyImg;
		private String verifyItem;
		private String verifyType;
		public String getVerifyAmount() {
			return verifyAmount;
		}
		public void setVerifyAmount(String verifyAmount) {
			this.verifyAmount = verifyAmount;
		}
		public String getVerifyImg() {
			return verifyImg;
		}
		public void setVerifyImg(String verifyImg) {
			this.verifyImg = verifyImg;
		}
		public String getVerifyItem() {
			return verifyItem;
		}
		public void setVerifyItem(String verifyItem) {
			this.verifyItem = verifyItem;
		}
		public String getVerifyType() {
			return verifyType;
		}
		public void setVerifyType(String verifyType) {
			this.verifyType = verifyType;
		}
	} 
}
