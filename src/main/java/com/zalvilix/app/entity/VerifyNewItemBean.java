/*
 * Holds a VerifyTimesInfoBean, two Gson JsonObject trees and two strings, with getters and setters
 * only; VerifyNewBean carries one of these as its item.
 */
package com.zalvilix.app.entity;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class VerifyNewItemBean implements Serializable {

	private VerifyTimesInfoBean verifyTimesInfo;
	/**
	 * Both JsonObject fields keep arbitrary members, so readers look up keys and must handle the
	 * null that JsonObject.get returns for a missing one.
	 */
	private JsonObject authorize;
	private JsonObject verify;
	private String verifyTitle;
	private String appVersion;

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getVerifyTitle() {
		return verifyTitle;
	}

	public void setVerifyTitle(String verifyTitle) {
		this.verifyTitle = verifyTitle;
	}

	public JsonObject getAuthorize() {
		return authorize;
	}

	public void setAuthorize(JsonObject authorize) {
		this.authorize = authorize;
	}

	public JsonObject getVerify() {
		return verify;
	}

	public void setVerify(JsonObject verify) {
		this.verify = verify;
	}

	public VerifyTimesInfoBean getVerifyTimesInfo() {
		return verifyTimesInfo;
	}

	public void setVerifyTimesInfo(VerifyTimesInfoBean verifyTimesInfo) {
		this.verifyTimesInfo = verifyTimesInfo;
	}

}
