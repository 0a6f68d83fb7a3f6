/*
 * Three platform constants carried in JSON as their integer ids 1 to 3: Jackson writes getId's
 * value and reads a value back through findById.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
@KeepClassMemberNames
public enum SbtSocialPlatform {

    SBT(1),
    FACEBOOK(2),
    TWITTER(3);

    private Integer id;

    private SbtSocialPlatform(Integer id){
        this.id = id;
    }

    @JsonCreator
    public static SbtSocialPlatform findById(Integer id) {

        if (id != null) {
            for (SbtSocialPlatform platform : values()) {
                if (id.equals(platform.getId())) {
                    return platform;
                }
            }
        }

        // Reached for a null id or an unmatched one such as 4, so deserializing an unknown id
        // yields null rather than failing.
        return null;
    }

    @JsonValue
    public Integer getId() {
        return id;
    }
}
