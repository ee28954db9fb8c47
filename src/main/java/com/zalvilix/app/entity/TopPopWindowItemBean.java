/*
 * Pairs a popup text with an int type; both are set through the only constructor and can be
 * changed later by the setters.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class TopPopWindowItemBean implements Serializable {

	String popContent;
	int resumeVerifyType;

	/**
	 * No no-arg constructor exists, so both values are needed to build one.
	 */
	public TopPopWindowItemBean(String popContent, int resumeVerifyType) {
		this.popContent = popContent;
		this.resumeVerifyType = resumeVerifyType;
	}

	public String getPopContent() {
		return popContent;
	}

	public void setPopContent(String popContent) {
		this.popContent = popContent;
	}

	public int getResumeVerifyType() {
		return resumeVerifyType;
	}

	public void setResumeVerifyType(int resumeVerifyType) {
		this.resumeVerifyType = resumeVerifyType;
	}

}
