/*
 * Carries the result of an install validation as a serializable bean: an integer status and a
 * replacement user id, set either through chained with-methods or through plain setters.
 */
package com.drabeza.kiwi.sdk.user.service.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.io.Serializable;

@Keep
public class AppInstallValidationResponse implements Serializable {

    private Integer status;
    private String fixedUserId;

    /**
     * Returns this so calls can chain, for example new
     * AppInstallValidationResponse().withStatus(2).withFixedUserId(id).
     */
    public AppInstallValidationResponse withFixedUserId(String fixedUserId){
        this.fixedUserId = fixedUserId;
        return this;
    }

    public AppInstallValidationResponse withStatus(Integer status){
        this.status = status;
        return this;
    }

    public String getFixedUserId() {
        return fixedUserId;
    }

    public void setFixedUserId(String fixedUserId) {
        this.fixedUserId = fixedUserId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Supplies the integer codes that status holds; status itself is a plain Integer, so callers
     * compare it with getCode(), where OK is 1 and NEED_FIX_USER_ID is 2.
     */
    public static enum ValidationCode {

        OK(1), NEED_FIX_USER_ID(2);

        private final Integer code;

        private ValidationCode(int code){
            this.code =code;
        }

        public Integer getCode() {
            return code;
        }
    }

}
