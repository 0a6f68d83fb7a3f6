package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Sign up payload of an SBT account created with e-mail and password. The install and user ids
 * are added from the device when the request is sent; the social fields belong to the Facebook
 * sign up only.
 */
@Keep
@KeepClassMemberNames
public class SbtSignUpRequest {
    private String name;
    private String email;
    private String password;

    /**
     * No field is checked here, so null or empty values go into the request as given.
     */
    public SbtSignUpRequest(String name, String email, String password) {
        this.name = name;
        this.email = email;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Only toString hides the password; log the request through toString, never this getter.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The password is left out, so logging a request does not expose it.
     */
    @Override
    public String toString() {
        return "SbtSignUpRequest{" +
                "name='" + name + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
