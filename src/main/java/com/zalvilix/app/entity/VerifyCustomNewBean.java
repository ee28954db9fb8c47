/*
 * Wraps a result string, its result info and one VerifyCustomNewItemBean, the same
 * result-plus-item shape that VerifyNewBean uses with a different item type.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class VerifyCustomNewBean implements Serializable {
	private String result;
	private VerifyCustomNewItemBean item;
	private String resultInfo;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public VerifyCustomNewItemBean getItem() {
		return item;
	}

	public void setItem(VerifyCustomNewItemBean item) {
		this.item = item;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}

}
