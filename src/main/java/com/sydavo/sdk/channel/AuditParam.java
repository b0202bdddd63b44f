package com.sydavo.sdk.channel;

public class AuditParam {
    private int verifyFlag;
    private String auditChannelId;
    public String auditPackageId;

    /**
     * auditPackageId stays null with this constructor.
     */
    public AuditParam(int verifyFlag,String auditChannelId) {
         this.verifyFlag = verifyFlag;
         this.auditChannelId = auditChannelId;
    }

    public AuditParam(int verifyFlag,String auditChannelId,String auditPackageId) {
        this.verifyFlag = verifyFlag;
        this.auditChannelId = auditChannelId;
        this.auditPackageId = auditPackageId;
    }

    /**
     * Leaves verifyFlag at 0 and auditChannelId null.
     */
    public AuditParam(String auditPackageId) {
          this.auditPackageId = auditPackageId;
    }

         //getMethods
    public int getVerifyFlag() { return verifyFlag; }

    public String getAuditPackageId() {
        return auditPackageId;
    }

    public String getAuditChannelId() {
      return auditChannelId;
    }

}
