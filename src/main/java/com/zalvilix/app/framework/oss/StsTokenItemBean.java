/*
 * Holds the three parts of a temporary OSS credential and exposes them through getters only. With
 * no setters or constructor arguments, its fields can be filled only reflectively, as a JSON
 * parser does.
 */
package com.zalvilix.app.framework.oss;

import java.io.Serializable;

/**
 * Temporary OSS credentials (STS) from /get/stsToken.
 */
public class StsTokenItemBean implements Serializable {

    private String accessKeyId;

    private String accessKeySecret;

    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
