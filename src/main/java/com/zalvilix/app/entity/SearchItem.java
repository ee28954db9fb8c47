/*
 * Holds one entry of query data and its result as plain fields with getters and setters; it has no
 * logic, so any conversion of its string values happens in the code that reads it. It implements
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape, and
 * adding, removing or retyping a field changes it.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

//查询信息以及结果
public class SearchItem implements Serializable{
	/**
	 * Defaults to false on a new instance, so an entry starts unselected unless setSelected(true)
	 * is called.
	 */
	private boolean selected;//是否在查询历史中选中状态
	
	/**
	 * The getter hands back this same list, not a copy, so edits made through it change this
	 * entry.
	 */
	private List<LabelItem> btnAttrArray;
	private String verifyName;
	private String verifySex;
	private String verifyJob;
	private String verifyMobile;
	private String verifyCode;
	private String verifyStatus;
	private String updateTime;
	private String isNewGraduate;
	
	
	
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public List<LabelItem> getBtnAttrArray() {
		return btnAttrArray;
	}
	public void setBtnAttrArray(List<LabelItem> btnAttrArray) {
		this.btnAttrArray = btnAttrArray;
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
	public String getVerifyJob() {
		return verifyJob;
	}
	public void setVerifyJob(String verifyJob) {
		this.verifyJob = verifyJob;
	}
	public String getVerifyMobile() {
		return verifyMobile;
	}
	public void setVerifyMobile(String verifyMobile) {
		this.verifyMobile = verifyMobile;
	}
	public String getVerifyCode() {
		return verifyCode;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
	public String getVerifyStatus() {
		return verifyStatus;
	}
	public void setVerifyStatus(String verifyStatus) {
		this.verifyStatus = verifyStatus;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getIsNewGraduate() {
		return isNewGraduate;
	}
	public void setIsNewGraduate(String isNewGraduate) {
		this.isNewGraduate = isNewGraduate;
	}
	
	
	
	
}
