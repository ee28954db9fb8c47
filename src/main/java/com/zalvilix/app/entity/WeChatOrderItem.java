/*
 * Carries result and resultInfo plus six strings named appid, partnerid, prepayid, noncestr,
 * timestamp and sign, kept exactly as filled. timestamp is a string, not a number, and no field
 * has a setter.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class WeChatOrderItem implements Serializable {

    private String result;
    private String resultInfo;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getResult() {
        return result;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
