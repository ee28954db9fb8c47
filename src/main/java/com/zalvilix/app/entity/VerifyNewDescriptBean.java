/*
 * Holds descriptive strings for title, job, pay and message plus a list of HomeIndexConfigBean
 * entries; VerifyIndexConfigBean keeps one of these as its descript bean.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class VerifyNewDescriptBean implements Serializable {

	private String itemTitle;
	private String itemJob;
	private String itemPay;
	private String itemMsg;
	/**
	 * Null until set; the getter returns this same list, so changes made through it are visible to
	 * every holder of this bean.
	 */
	private List<HomeIndexConfigBean> itemDescriptList;

	public String getItemJob() {
		return itemJob;
	}

	public void setItemJob(String itemJob) {
		this.itemJob = itemJob;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getItemPay() {
		return itemPay;
	}

	public void setItemPay(String itemPay) {
		this.itemPay = itemPay;
	}

	public String getItemMsg() {
		return itemMsg;
	}

	public void setItemMsg(String itemMsg) {
		this.itemMsg = itemMsg;
	}

	public List<HomeIndexConfigBean> getItemDescriptList() {
		return itemDescriptList;
	}

	public void setItemDescriptList(List<HomeIndexConfigBean> itemDescriptList) {
		this.itemDescriptList = itemDescriptList;
	}

}
