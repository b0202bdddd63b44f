/*
 * Bundles an audit answer's code and message with a device id, using three constructors that each
 * fill a different subset. There are no setters, so code and msg are fixed once built, but
 * deviceId is a public field that can still be changed.
 */
package com.sydavo.sdk.channel;

public class AuditParam {
    private int code;
    private String msg;
    public String deviceId;

    /**
     * deviceId stays null with this constructor.
     */
    public AuditParam(int code,String msg) {
         this.code = code;
         this.msg = msg;
    }

    public AuditParam(int code,String msg,String deviceId) {
        this.code = code;
        this.msg = msg;
        this.deviceId = deviceId;
    }

    /**
     * Leaves code at 0 and msg null.
     */
    public AuditParam(String deviceId) {
          this.deviceId = deviceId;
    }

         //getMethods
    public int getCode() { return code; }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMsg() {
      return msg;
    }

}
