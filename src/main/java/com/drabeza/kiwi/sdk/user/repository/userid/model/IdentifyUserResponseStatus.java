/*
 * Holds the status of a user identification response, converting between each constant and its
 * integer id, which Jackson uses both to write and to read the value.
 */
package com.drabeza.kiwi.sdk.user.repository.userid.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
@KeepClassMemberNames
public enum IdentifyUserResponseStatus {

    UNKNOWN(-1),
    NOT_FOUND(0),
    FOUND(1);

    private final int id;

    IdentifyUserResponseStatus(int id){
        this.id = id;
    }

    @JsonValue
    public Integer getId() {
        return this.id;
    }

    @JsonCreator
    public static IdentifyUserResponseStatus forValue(Integer value) {

        for (IdentifyUserResponseStatus status : values()) {
            // The value is unboxed here, so a null argument throws NullPointerException rather
            // than falling back to UNKNOWN.
            if (status.id == value.intValue()){
                return status;
            }
        }

        // An id that matches no constant, such as 5, yields UNKNOWN instead of null.
        return UNKNOWN;
    }

}
