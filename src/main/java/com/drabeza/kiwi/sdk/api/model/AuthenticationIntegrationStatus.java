/*
 * Describes the outcome of an authentication integration as a numeric code, a short name and a
 * readable description. A shared NONE instance covers the case where no server request was made or
 * its result could not be read. Instances are plain mutable beans: they can be built empty and
 * filled through setters, or built in one step through the three-argument constructor. toString
 * prints all three fields for logging.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class AuthenticationIntegrationStatus {
    // --------------------------------------
    // Static Fields
    // --------------------------------------

    public static String NONE_DESCRIPTION =
    "Sdk did not tried or was not able to perform the request to the server. " +
    "For example, SDK found missing parameters on the request or an invalid state" +
    " and decided not to continue with the request." +
    "Others reasons may include lack of connectivity, error reading server response.";

    /**
     * Sentinel with code -1. The field is non-final and the object has setters, so any change made
     * through this reference is seen by all code that reads NONE.
     */
    public static AuthenticationIntegrationStatus NONE =
            new AuthenticationIntegrationStatus(-1, "NONE", NONE_DESCRIPTION);

    // --------------------------------------
    // Fields
    // --------------------------------------
    private Integer code;
    private String name;
    private String description;

    // --------------------------------------
    // Constructors
    // --------------------------------------
    public AuthenticationIntegrationStatus() {}

    /**
     * Stores the three values as given, with no null or range checks; a null code stays null
     * because the field is a boxed Integer.
     */
    public AuthenticationIntegrationStatus(Integer code, String name, String description) {
        this.code = code;
        this.name = name;
        this.description = description;
    }

    // --------------------------------------
    // Getters & Setters
    // --------------------------------------

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // --------------------------------------
    // toString
    // --------------------------------------

    @Override
    public String toString() {
        // Null fields print as the text null, and the description is printed in full.
        return "AuthenticationIntegrationStatus{" +
                "code=" + code +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
