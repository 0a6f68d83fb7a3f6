/*
 * Holds the answer to an SMT subscription request: a status value from SmtSubscriptionStatusTO and
 * a free-text message. Both are set through setters or through chained with-methods that return
 * this instance.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.smt.to;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * SMT Response transport object
 */
@Keep
@KeepClassMemberNames
public class SmtSubscriptionResponseTO {

    private SmtSubscriptionStatusTO status;
    private String message;

    public SmtSubscriptionStatusTO getStatus() {
        return status;
    }

    public void setStatus(SmtSubscriptionStatusTO status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SmtSubscriptionResponseTO withStatus(SmtSubscriptionStatusTO status) {
        this.status = status;
        return this;
    }

    public SmtSubscriptionResponseTO withMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String toString() {
        // The message is quoted and the status prints as the enum constant's name, so an empty
        // response reads status=null, message='null'.
        return "SmtSubscriptionResponseTO{" +
                "status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
