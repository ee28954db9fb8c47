/*
 * Holds a login result: a numeric result code, user code, token, user type and role, status
 * strings, enterprise name, image, identity name and a loosely typed company category. The
 * accessors only store and return values, and toString prints every field in declaration order.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class LoginItemBean implements Serializable {
    /**
     * A boxed Long, so it can be null; unboxing it to a long, as in a comparison with a primitive,
     * throws NullPointerException when it is unset.
     */
    private Long result;
    private String userCode;
    private String token;
    private String type;
    private String userAuten;
    private String payPwdStatus;
    private String enterpriseName;
    private String image;
    private String resultInfo;
    private String userRole;
    private String identityName;
    /**
     * Typed Object, so its shape isn't fixed here, and readers must check its runtime type before
     * casting.
     */
    private Object companyCategory;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }


    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserAuten() {
        return userAuten;
    }

    public void setUserAuten(String userAuten) {
        this.userAuten = userAuten;
    }

    public String getPayPwdStatus() {
        return payPwdStatus;
    }

    public void setPayPwdStatus(String payPwdStatus) {
        this.payPwdStatus = payPwdStatus;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getIdentityName() {
        return identityName;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public Object getCompanyCategory() {
        return companyCategory;
    }

    public void setCompanyCategory(Object companyCategory) {
        this.companyCategory = companyCategory;
    }

    /**
     * Builds one line listing each field; result is printed without quotes and the rest inside
     * single quotes, so an unset string shows as 'null' and companyCategory appears through its
     * own toString. For example, result 0 with the rest unset begins LoginItemBean{result=0,
     * userCode='null', token='null'.
     */
    @Override
    public String toString() {
        return "LoginItemBean{" +
                "result=" + result +
                ", userCode='" + userCode + '\'' +
                ", token='" + token + '\'' +
                ", type='" + type + '\'' +
                ", userAuten='" + userAuten + '\'' +
                ", payPwdStatus='" + payPwdStatus + '\'' +
                ", enterpriseName='" + enterpriseName + '\'' +
                ", image='" + image + '\'' +
                ", resultInfo='" + resultInfo + '\'' +
                ", userRole='" + userRole + '\'' +
                ", identityName='" + identityName + '\'' +
                ", companyCategory='" + companyCategory + '\'' +
                '}';
    }
}
