package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;

/**
 * Base model of the SBS responses: the operation status and a message.
 *
 * @param <T> The concrete subclass of this class, returned by the with* methods
 */
@Keep
@KeepClassMemberNames
public class BaseSbsResponse<T> implements Serializable {

    private ResponseStatus status;
    private String message;

    public ResponseStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @SuppressWarnings("unchecked")
    public T withStatus(ResponseStatus status) {
        this.status = status;
        // The unchecked cast holds only when T is the class of this object, as in class X extends
        // BaseSbsResponse<X>; otherwise a ClassCastException is raised where the caller uses the
        // result.
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withMessage(String message) {
        this.message = message;
        return (T) this;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
