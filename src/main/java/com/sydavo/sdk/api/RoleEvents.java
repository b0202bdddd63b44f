/*
 * Lists four role events, each with a fixed int code from 1 to 4 that getCode returns.
 */
package com.sydavo.sdk.api;

public class RoleEvents {
    public static enum RoleEventType {
        TYPE_CREATE_ROLE(1), TYPE_LOGIN_ROLE(2), TYPE_UPGRADE_ROLE(3),TYPE_PASS_LEVEL(4);
        private int code;
        private RoleEventType(int code){
          this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
