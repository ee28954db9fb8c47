/*
 * Holds one skill entry as string fields plus a nested SkillVerifyResultInfo, each exposed through
 * a matching getter and setter with no checks.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

/**
 *skillCodeArray
 */
public class SkillItemBean implements Serializable {
	private String itemTitle;
	/**
	 * Every field starts as null and the setters accept null, so readers must handle a missing
	 * value before using it.
	 */
	private String skillCode;
	private String skillName;
	private String skillCertificateCode;
	private String verifyName;
	private String verifyResult;
	/**
	 * This is the only non-string field; its getter returns the stored object itself, so changes
	 * made through it are seen by every holder of this bean.
	 */
	private SkillVerifyResultInfo verifyResultInfo;
	
	public String getItemTitle() {
		return itemTitle;
	}
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	public String getSkillCode() {
		return skillCode;
	}
	public void setSkillCode(String skillCode) {
		this.skillCode = skillCode;
	}
	public String getSkillName() {
		return skillName;
	}
	public void setSkillName(String skillName) {
		this.skillName = skillName;
	}
	public String getSkillCertificateCode() {
		return skillCertificateCode;
	}
	public void setSkillCertificateCode(String skillCertificateCode) {
		this.skillCertificateCode = skillCertificateCode;
	}
	public String getVerifyName() {
		return verifyName;
	}
	public void setVerifyName(String verifyName) {
		this.verifyName = verifyName;
	}
	public String getVerifyResult() {
		return verifyResult;
	}
	public void setVerifyResult(String verifyResult) {
		this.verifyResult = verifyResult;
	}
	public SkillVerifyResultInfo getVerifyResultInfo() {
		return verifyResultInfo;
	}
	public void setVerifyResultInfo(SkillVerifyResultInfo verifyResultInfo) {
		this.verifyResultInfo = verifyResultInfo;
	}
	
	
}
