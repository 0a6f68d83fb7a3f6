/*
 * Lists sign-in platforms, each tied to a fixed integer id that Jackson uses as its JSON form.
 * getId is written out as the value, and findById turns an incoming number back into a constant. A
 * null id, or an id with no matching constant, maps to null rather than to UNKNOWN.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
public enum AuthenticationPlatform {
	// --------------------------------------
	// Values
	// --------------------------------------
    UNKNOWN(0),
    EMAIL_PASSWORD(1),
    MSISDN_PIN(2),
    FACEBOOK(3),
    GOOGLE(4),
    TWITTER(5),
    SBT(6),
    UOL(7);

	// --------------------------------------
	// Fields
	// --------------------------------------
    private Integer id;

	// --------------------------------------
	// Constructors
	// --------------------------------------
    private AuthenticationPlatform(Integer id) {
        this.id = id;
    }

	// --------------------------------------
	// Getters
	// --------------------------------------
    @JsonValue public int getId() {
        // Auto-unboxes the Integer id; every id comes from a literal in the constant list, so it
        // is never null here.
        return this.id;
    }

	// --------------------------------------
	// JSON Creators
	// --------------------------------------
    @JsonCreator
    public static AuthenticationPlatform findById(Integer id) {
        // A null id skips the scan and falls through to return null.
        if (id != null) {
            int idInt = id.intValue();
            for (AuthenticationPlatform platform : AuthenticationPlatform.values()) {
                // Compares unboxed values, because == on two Integer objects compares references
                // and can miss equal ids. For example, findById(3) returns FACEBOOK, while
                // findById(9) finds no match and returns null.
                if (platform.id.intValue() == idInt) {
                    return platform;
                }
            }
        }
        return null;
    }
}
