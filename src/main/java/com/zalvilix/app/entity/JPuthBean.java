/*
 * Carries a push message as a code, a type and a parameters object, each only stored and returned
 * by its accessors.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class JPuthBean implements Serializable {

    /**
     * Code and type are plain strings with no checked set of values; both stay null until set.
     */
    private String pushMessageCode;
    private String pushMessageType;
    private JPuthParamsBean pushMessageParams;



    public String getPushMessageCode() {
        return pushMessageCode;
    }

    public void setPushMessageCode(String pushMessageCode) {
        this.pushMessageCode = pushMessageCode;
    }

    public String getPushMessageType() {
        return pushMessageType;
    }

    public void setPushMessageType(String pushMessageType) {
        this.pushMessageType = pushMessageType;
    }

    public JPuthParamsBean getPushMessageParams() {
        return pushMessageParams;
    }

    public void setPushMessageParams(JPuthParamsBean pushMessageParams) {
        this.pushMessageParams = pushMessageParams;
    }
}
