/*
 * Holds one verify entry as six string fields with getters and setters. Nothing checks or defaults
 * them, so each starts as null; VerifyIndexConfigBean keeps a list of these as its query list.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class VerifyAmountCustomBean implements Serializable {
	/**
	 * Kept as a string like the other fields, so the reader must parse it before doing arithmetic
	 * and must handle null.
	 */
	private String verifyAmount;
	private String verifyImg;
	private String verifyItem;
	private String verifyType;
	private String verifyStatus;
	private String verifyLayerLogo;//返回图片地址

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

	public String getVerifyStatus() {
		return verifyStatus;
	}

	public void setVerifyStatus(String verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

	public String getVerifyLayerLogo() {
		return verifyLayerLogo;
	}

	public void setVerifyLayerLogo(String verifyLayerLogo) {
		this.verifyLayerLogo = verifyLayerLogo;
	}

}
