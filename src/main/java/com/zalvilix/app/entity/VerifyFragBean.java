/*
 * Holds a list of entries with an item count, a result and its result info. Each entry bundles a
 * person's verify details, order and report status, a percentage and a list of LabelItem values.
 * The count is a separate string, so nothing keeps it in step with the list's size.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class VerifyFragBean implements Serializable {

	/**
	 * Null until set; the getter returns the stored list, so changes made through it alter this
	 * bean.
	 */
	private List<VerifyFragItem> item;
	/**
	 * Kept as text and set apart from the list, so a reader who wants a number must parse it and
	 * handle null.
	 */
	private String itemCount;
	private String result;
	private String resultInfo;
	
	public List<VerifyFragItem> getItem() {
		return item;
	}

	public void setItem(List<VerifyFragItem> item) {
		this.item = item;
	}

	public String getItemCount() {
		return itemCount;
	}

	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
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
	 * This is a non-static inner class, so building one directly needs an enclosing bean, as in
	 * bean.new VerifyFragItem().
	 */
	public class VerifyFragItem implements Serializable{
		/**
		 * Kept as a string, so any numeric use needs parsing by the reader.
		 */
		private String equalPercent;
		/**
		 * The getter returns this same list rather than a copy.
		 */
		private List<LabelItem> btnAttrArray;
		private String verifyLatestTime;
		private String verifyIdCard;
		private String verifyMobile;
		private String verifyResult;
		private String reportStatus;
		/**
		 * packageCode, verifyCode and orderCode are separate strings, and none is derived from
		 * another here, so setting one does not change the others.
		 */
		private String packageCode;
		private String verifyCode;
		private String orderCode;
		private String orderStat;
		/**
		 * verifyStatus and verifyAuthenStatus are two independent strings; each setter writes only
		 * its own field.
		 */
		private String verifyStatus;
		private String verifyJob;
		private String verifyName;
		private String verifySex;
		/**
		 * Declared as Object, unlike the string fields around it, so it can hold any value. A
		 * reader must test its type with instanceof before casting, or the cast throws
		 * ClassCastException.
		 */
		private Object verifyType;
		private String updateTime;
		private String verifyAuthenStatus;
		
		public String getEqualPercent() {
			return equalPercent;
		}
		public void setEqualPercent(String equalPercent) {
			this.equalPercent = equalPercent;
		}
		public List<LabelItem> getBtnAttrArray() {
			return btnAttrArray;
		}
		public void setBtnAttrArray(List<LabelItem> btnAttrArray) {
			this.btnAttrArray = btnAttrArray;
		}
		public String getVerifyLatestTime() {
			return verifyLatestTime;
		}
		public void setVerifyLatestTime(String verifyLatestTime) {
			this.verifyLatestTime = verifyLatestTime;
		}
		public String getVerifyIdCard() {
			return verifyIdCard;
		}
		public void setVerifyIdCard(String verifyIdCard) {
			this.verifyIdCard = verifyIdCard;
		}
		public String getVerifyMobile() {
			return verifyMobile;
		}
		public void setVerifyMobile(String verifyMobile) {
			this.verifyMobile = verifyMobile;
		}
		public String getVerifyResult() {
			return verifyResult;
		}
		public void setVerifyResult(String verifyResult) {
			this.verifyResult = verifyResult;
		}
		public String getReportStatus() {
			return reportStatus;
		}
		public void setReportStatus(String reportStatus) {
			this.reportStatus = reportStatus;
		}
		public String getPackageCode() {
			return packageCode;
		}
		public void setPackageCode(String packageCode) {
			this.packageCode = packageCode;
		}
		public String getVerifyCode() {
			return verifyCode;
		}
		public void setVerifyCode(String verifyCode) {
			this.verifyCode = verifyCode;
		}
		public String getOrderCode() {
			return orderCode;
		}
		public void setOrderCode(String orderCode) {
			this.orderCode = orderCode;
		}
		public String getOrderStat() {
			return orderStat;
		}
		public void setOrderStat(String orderStat) {
			this.orderStat = orderStat;
		}
		public String getVerifyStatus() {
			return verifyStatus;
		}
		public void setVerifyStatus(String verifyStatus) {
			this.verifyStatus = verifyStatus;
		}
		public String getVerifyJob() {
			return verifyJob;
		}
		public void setVerifyJob(String verifyJob) {
			this.verifyJob = verifyJob;
		}
		public String getVerifyName() {
			return verifyName;
		}
		public void setVerifyName(String verifyName) {
			this.verifyName = verifyName;
		}
		public String getVerifySex() {
			return verifySex;
		}
		public void setVerifySex(String verifySex) {
			this.verifySex = verifySex;
		}
		public Object getVerifyType() {
			return verifyType;
		}
		public void setVerifyType(Object verifyType) {
			this.verifyType = verifyType;
		}
		public String getVerifyAuthenStatus() {
			return verifyAuthenStatus;
		}
		public void setVerifyAuthenStatus(String verifyAuthenStatus) {
			this.verifyAuthenStatus = verifyAuthenStatus;
		}
		public String getUpdateTime() {
			return updateTime;
		}
		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
		
	}
}
