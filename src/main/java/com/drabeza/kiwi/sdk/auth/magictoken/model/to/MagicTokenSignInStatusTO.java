/*
 * Maps the integer status code of a magic-token sign-in reply to a transfer enum, then to the
 * public MagicTokenSignInResultStatus. Jackson calls findById to turn the JSON id into a constant.
 * parseStatusTO then converts that constant and treats a missing one as a parsing failure.
 */
package com.drabeza.kiwi.sdk.auth.magictoken.model.to;

import com.drabeza.kiwi.sdk.api.model.auth.magictoken.MagicTokenSignInResultStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;

@Keep
public enum MagicTokenSignInStatusTO {

    UNKNOWN_ERROR(-1),
    SUCCESS(0),
    INVALID_MAGIC_TOKEN(1),
    INVALID_PARAMETERS(2);

    Integer id;

    MagicTokenSignInStatusTO(Integer id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @JsonCreator
    public static MagicTokenSignInStatusTO findById(Integer id) {
        if (id != null) {
            for (MagicTokenSignInStatusTO value : MagicTokenSignInStatusTO.values()) {
                // The int from getId is boxed back to Integer, so equals compares by value:
                // findById(2) matches INVALID_PARAMETERS.
                if (id.equals(value.getId())) {
                    return value;
                }
            }
        }
        // Both a null id and an id with no constant, such as 5, end here, so the caller gets a
        // null constant rather than an exception.
        return null;
    }
    
    public static MagicTokenSignInResultStatus parseStatusTO(MagicTokenSignInStatusTO statusTO) {
        // parse
        MagicTokenSignInResultStatus signInResultStatus;
        if (statusTO != null) {
            switch (statusTO) {

                // The server's own unknown error, id -1, becomes ERROR_SERVER_UNKNOWN.
                case UNKNOWN_ERROR:
                    signInResultStatus = MagicTokenSignInResultStatus.ERROR_SERVER_UNKNOWN;
                    break;
                case SUCCESS:
                    signInResultStatus = MagicTokenSignInResultStatus.SUCCESS;
                    break;
                case INVALID_MAGIC_TOKEN:
                    signInResultStatus = MagicTokenSignInResultStatus.INVALID_TOKEN;
                    break;
                case INVALID_PARAMETERS:
                    signInResultStatus = MagicTokenSignInResultStatus.ERROR_INVALID_PARAMETERS;
                    break;

                default:
                    signInResultStatus = MagicTokenSignInResultStatus.ERROR_SERVER_UNEXPECTED_RESPONSE;
                    break;
            }
        }
        else {
            // A null constant, which findById gives for an absent or unrecognised id, becomes
            // ERROR_PARSING_SERVER_RESPONSE rather than an unknown-error status.
            signInResultStatus = MagicTokenSignInResultStatus.ERROR_PARSING_SERVER_RESPONSE;
        }
        
        return signInResultStatus;
    }
}
