package com.drabeza.kiwi.sdk.auth.sbt.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
@KeepClassMemberNames
public enum SbtGender {

    MALE("M"),
    FEMALE("F");

    private String id;

    private SbtGender(String id) {
        this.id = id;
    }

    /**
     * Matches the constant name or the one-letter id, ignoring case, e.g. "female" or "F" gives
     * FEMALE. null or any other text gives null.
     */
    @JsonCreator
    public static SbtGender findByName(String name) {

        if (name != null) {
            for (SbtGender gender : values()) {
                if (name.equalsIgnoreCase(gender.name()) || name.equalsIgnoreCase(gender.id)) {
                    return gender;
                }
            }
        }

        return null;
    }

    /**
     * JSON output is the one-letter id, "M" or "F".
     */
    @JsonValue
    public String getId() {
        return id;
    }
}
