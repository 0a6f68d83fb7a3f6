/*
 * Numeric result codes in the UOL result URI, with a text-to-constant lookup and a mapping to the
 * public UOL flow status.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.auth.uol.UolAuthenticationFlowResultStatus;

public enum UolAuthenticationResultCode {

    /**
     * Codes 500 to 502 separate account-creation, subscription-registration and not-subscribed
     * failures.
     */
    UNKNOWN_ERROR(-1), SUCCESS(1), INVALID_PARAMETERS(100), MISSING_CONFIGURATION(101), ERROR_WHILE_CREATING_ACCOUNT(500), ERROR_WHILE_REGISTERING_SUBSCRIPTION(501),
    ERROR_NOT_SUBSCRIBED(502);

    Integer code;

    UolAuthenticationResultCode(Integer code) {

        this.code = code;

    }

    public Integer getCode() {

        return code;

    }

    /**
     * Yields null both for text that does not parse as an integer, such as null or "x", and for an
     * integer with no constant, such as "2".
     */
    public static UolAuthenticationResultCode fromCode(String code) {
        try {
            Integer codeInt = Integer.parseInt(code);

            for(UolAuthenticationResultCode status : values()) {

                if(status.getCode().equals(codeInt)) {
                    return status;
                }
            }

            return null;
        }
        catch(Exception ex) {
            return null;
        }
    }

    /**
     * Null input, which fromCode returns for missing, non-numeric or unknown codes, becomes
     * SERVER_ERROR_PARSING_RESPONSE. Every current constant has its own case, so the default only
     * catches constants added without one. Example: "501" gives
     * ERROR_WHILE_REGISTERING_SUBSCRIPTION, which maps to ERROR_REGISTERING_SUBSCRIPTION.
     */
    public static UolAuthenticationFlowResultStatus toFlowStatus(UolAuthenticationResultCode status) {

        final UolAuthenticationFlowResultStatus flowStatus;

        if(status != null) {

            switch (status) {

                case SUCCESS:

                    flowStatus = UolAuthenticationFlowResultStatus.SUCCESS;

                    break;

                case INVALID_PARAMETERS:

                    flowStatus = UolAuthenticationFlowResultStatus.SERVER_INVALID_PARAMETERS;

                    break;

                case UNKNOWN_ERROR:

                    flowStatus = UolAuthenticationFlowResultStatus.ERROR_SERVER_UNKNOWN;

                    break;

                case ERROR_WHILE_CREATING_ACCOUNT:

                    flowStatus = UolAuthenticationFlowResultStatus.ERROR_CREATING_ACCOUNT;

                    break;

                case ERROR_WHILE_REGISTERING_SUBSCRIPTION:

                    flowStatus = UolAuthenticationFlowResultStatus.ERROR_REGISTERING_SUBSCRIPTION;

                    break;

                case MISSING_CONFIGURATION:

                    flowStatus = UolAuthenticationFlowResultStatus.INVALID_CONFIGURATION;

                    break;

                case ERROR_NOT_SUBSCRIBED:

                    flowStatus = UolAuthenticationFlowResultStatus.ERROR_USER_NOT_SUBSCRIBED;

                    break;

                default:

                    flowStatus = UolAuthenticationFlowResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;

                    break;

            }

        } else {

            flowStatus = UolAuthenticationFlowResultStatus.SERVER_ERROR_PARSING_RESPONSE;

        }

        return flowStatus;

    }

}
