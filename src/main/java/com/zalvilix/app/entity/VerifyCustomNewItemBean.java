/*
 * Holds one display item as string fields plus a Gson JsonObject, with getters and setters only.
 * The JsonObject keeps whatever members it was given, so this class fixes no shape for that part.
 */
package com.zalvilix.app.entity;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class VerifyCustomNewItemBean implements Serializable {
	private String itemType;
	private String itembgUrl;
	private String checkLogo;
	private String verifyTitle;
	/**
	 * Readers look up members by key, and Gson's JsonObject.get returns null for a missing key, so
	 * each lookup needs a null check before use. The getter returns the same tree, so edits made
	 * through it change this item.
	 */
	private JsonObject verifyInfo;
	/**
	 * Amount and total are both strings, so comparing or adding them needs parsing first.
	 */
	private String verifyAmount;
	private String verifyTotal;
	private String itemTitle;

	/**
	 * Each role and process field is paired with a separate URL field, and nothing links the two,
	 * so setting one leaves its partner unchanged.
	 */
	private String verifyRole;
	private String verifyRoleUrl;
	private String verifyProcess;
	private String verifyProcessUrl;

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getItembgUrl() {
		return itembgUrl;
	}

	public void setItembgUrl(String itembgUrl) {
		this.itembgUrl = itembgUrl;
	}

	public String getCheckLogo() {
		return checkLogo;
	}

	public void setCheckLogo(String checkLogo) {
		this.checkLogo = checkLogo;
	}

	public String getVerifyTitle() {
		return verifyTitle;
	}

	public void setVerifyTitle(String verifyTitle) {
		this.verifyTitle = verifyTitle;
	}

	public JsonObject getVerifyInfo() {
		return verifyInfo;
	}

	public void setVerifyInfo(JsonObject verifyInfo) {
		this.verifyInfo = verifyInfo;
	}

	public String getVerifyAmount() {
		return verifyAmount;
	}

	public void setVerifyAmount(String verifyAmount) {
		this.verifyAmount = verifyAmount;
	}

	public String getVerifyTotal() {
		return verifyTotal;
	}

	public void setVerifyTotal(String verifyTotal) {
		this.verifyTotal = verifyTotal;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getVerifyRole() {
		return verifyRole;
	}

	public void setVerifyRole(String verifyRole) {
		this.verifyRole = verifyRole;
	}

	public String getVerifyRoleUrl() {
		return verifyRoleUrl;
	}

	public void setVerifyRoleUrl(String verifyRoleUrl) {
		this.verifyRoleUrl = verifyRoleUrl;
	}

	public String getVerifyProcess() {
		return verifyProcess;
	}

	public void setVerifyProcess(String verifyProcess) {
		this.verifyProcess = verifyProcess;
	}

	public String getVerifyProcessUrl() {
		return verifyProcessUrl;
	}

	public void setVerifyProcessUrl(String verifyProcessUrl) {
		this.verifyProcessUrl = verifyProcessUrl;
	}
	
	
	

}
