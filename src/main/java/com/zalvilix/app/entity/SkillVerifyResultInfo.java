/*
 * Holds a skill name and a certificate code, both strings with getters only.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class SkillVerifyResultInfo implements Serializable {

    private String skillName;
    private String skillCertificateCode;

    public String getSkillName() {
        return skillName;
    }

    public String getSkillCertificateCode() {
        return skillCertificateCode;
    }
}
