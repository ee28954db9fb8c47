/*
 * Wraps a result string, its result info and one VerifyNewItemBean, following the same
 * result-plus-item shape as VerifyCustomNewBean.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class VerifyNewBean implements Serializable {

	private String result;
	/**
	 * Null until set, so readers must check it before calling its getters.
	 */
	private VerifyNewItemBean item;
	private String resultInfo;
	

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public VerifyNewItemBean getItem() {
		return item;
	}

	public void setItem(VerifyNewItemBean item) {
		this.item = item;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}

}
