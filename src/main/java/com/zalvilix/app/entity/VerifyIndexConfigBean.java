/*
 * Holds one configured item: string fields for type, amount and counts, a nested
 * VerifyNewDescriptBean and a list of VerifyAmountCustomBean entries. It has getters and setters
 * only, so the counts and the list are not kept in step.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class VerifyIndexConfigBean implements Serializable {

	private String itemInnerUrl;
	/**
	 * A string rather than a boolean, so readers compare its text, and it may be null until set.
	 */
	private String isFixed;
	private String itemType;
	private String verifyAmount;
	/**
	 * total and msgTotal are independent strings that are not computed from queryList, so neither
	 * tracks the list's size.
	 */
	private String total;
	private String msgTotal;
	private VerifyNewDescriptBean descriptBean;
	/**
	 * The getter returns the stored list itself, not a copy.
	 */
	private List<VerifyAmountCustomBean> queryList;

	public String getItemInnerUrl() {
		return itemInnerUrl;
	}

	public void setItemInnerUrl(String itemInnerUrl) {
		this.itemInnerUrl = itemInnerUrl;
	}

	public String getIsFixed() {
		return isFixed;
	}

	public void setIsFixed(String isFixed) {
		this.isFixed = isFixed;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getVerifyAmount() {
		return verifyAmount;
	}

	public void setVerifyAmount(String verifyAmount) {
		this.verifyAmount = verifyAmount;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getMsgTotal() {
		return msgTotal;
	}

	public void setMsgTotal(String msgTotal) {
		this.msgTotal = msgTotal;
	}

	public VerifyNewDescriptBean getDescriptBean() {
		return descriptBean;
	}

	public void setDescriptBean(VerifyNewDescriptBean descriptBean) {
		this.descriptBean = descriptBean;
	}

	public List<VerifyAmountCustomBean> getQueryList() {
		return queryList;
	}

	public void setQueryList(List<VerifyAmountCustomBean> queryList) {
		this.queryList = queryList;
	}

}
