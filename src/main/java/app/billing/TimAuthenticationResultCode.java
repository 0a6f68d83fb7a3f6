/*
 * Numeric result codes carried in the Tim result URI, with a lookup from text to constant and a
 * mapping from constant to the public flow status.
 */
package app.billing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.drabeza.kiwi.sdk.api.model.auth.tim.TimAuthenticationFlowResultStatus;

public enum TimAuthenticationResultCode {

    /**
     * Each code is matched against the parsed "status" query value, for example "100" matches
     * INVALID_PARAMETERS.
     */
    UNKNOWN_ERROR(-1), SUCCESS(1), INVALID_PARAMETERS(100), MISSING_CONFIGURATION(101), ERROR_PERFORMING_AUTH(500);

    Integer code;

    TimAuthenticationResultCode(Integer code) {

        this.code = code;

    }

    public Integer getCode() {

        return code;

    }

    /**
     * Returns null for any text that is not an integer (null, "", "abc") because parseInt throws
     * and the catch swallows it, and also for an integer with no constant, such as "2". Leading
     * zeros still parse, so "01" gives SUCCESS.
     */
    public static TimAuthenticationResultCode fromCode(String code) {

        try {

            Integer codeInt = Integer.parseInt(code);

            for (TimAuthenticationResultCode status : values()) {
                if (status.getCode().equals(codeInt)) {
                    return status;
                }
            }
            return null;
        } catch (Exception ignore) {
            return null;
        }

    }

    /**
     * Null input becomes UNKNOWN_ERROR; every current constant has its own case, so the default
     * only applies to constants added without a matching case.
     */
    @NonNull
    public static TimAuthenticationFlowResultStatus toFlowStatus(@Nullable TimAuthenticationResultCode status) {

        final TimAuthenticationFlowResultStatus flowStatus;

        if (status == null) {

            flowStatus = TimAuthenticationFlowResultStatus.UNKNOWN_ERROR;

        } else {

            switch (status) {

                case SUCCESS:

                    flowStatus = TimAuthenticationFlowResultStatus.SUCCESS;

                    break;

                case INVALID_PARAMETERS:

                    flowStatus = TimAuthenticationFlowResultStatus.SERVER_ERROR_INVALID_PARAMETERS;

                    break;

                case UNKNOWN_ERROR:

                    flowStatus = TimAuthenticationFlowResultStatus.SERVER_UNKNOWN_ERROR;

                    break;

                case MISSING_CONFIGURATION:

                    flowStatus = TimAuthenticationFlowResultStatus.SERVER_ERROR_MISSING_CONFIGURATION;

                    break;

                case ERROR_PERFORMING_AUTH:

                    flowStatus = TimAuthenticationFlowResultStatus.ERROR_PERFORMING_AUTH;

                    break;

                default:

                    flowStatus = TimAuthenticationFlowResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;

                    break;

            }

        }

        return flowStatus;

    }

}
