/*
 * Holds a verify flag and the audit channel and package ids, each set and read through plain
 * accessors, with unset values reading 0 or null.
 */
package com.sydavo.sdk.channel;

/*** @Describe: 该类是切换联运环境的配置类*/
public class VerifyChannelParam {
       private int verifyFlag;
       private String auditChannelId; //渠道ID
       private String auditPackageId;//渠道包ID

    public String getAuditChannelId() {
        return auditChannelId;
    }

    public String getAuditPackageId() {
        return auditPackageId;
    }

    public int getVerifyFlag() {
        return verifyFlag;
    }
    public void setAuditChannelId(String auditChannelId) {
        this.auditChannelId = auditChannelId;
    }

    public void setAuditPackageId(String auditPackageId) {
        this.auditPackageId = auditPackageId;
    }

    public void setVerifyFlag(int verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    /**
     * toString labels verifyFlag as isVerify and wraps both ids in quotes. A null id therefore
     * prints as auditChannelId='null'.
     */
    @Override
    public String toString() {
        return "VerifyChannelParam{" +
                "isVerify=" + verifyFlag +
                ", auditChannelId='" + auditChannelId + '\'' +
                ", auditPackageId='" + auditPackageId + '\'' +
                '}';
    }
}
