/*
 * Data holder for an email-verification response, read from JSON through the static unmarshaller
 * and exposing status, message and the social platform.
 */
package app.billing;

import com.drabeza.kiwi.sdk.auth.sbt.model.SbtSocialPlatform;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtVerifyEmailResultStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class SbtVerifyEmailResponseTO {

    /**
     * Non-final static unmarshaller that builds an instance of this class from a JSON response
     * body.
     */
    public static ResponseBodyUnmarshaller<SbtVerifyEmailResponseTO> responseBodyUnmarshaller = new JsonBodyUnmarshaller<>(
            SbtVerifyEmailResponseTO.class);

    private SbtVerifyEmailResultStatusTO status;

    private String statusMessage;

    private SbtSocialPlatform platform;

    public SbtVerifyEmailResultStatusTO getStatus() {

        return status;

    }

    public void setStatus(final SbtVerifyEmailResultStatusTO status) {

        this.status = status;

    }

    public String getStatusMessage() {

        return statusMessage;

    }

    public void setStatusMessage(final String statusMessage) {

        this.statusMessage = statusMessage;

    }

    public SbtSocialPlatform getPlatform() {

        return platform;

    }

    public void setPlatform(final SbtSocialPlatform platform) {

        this.platform = platform;

    }

    @Override
    public String toString() {

        // Prints every field, with statusMessage in single quotes.
        return "SbtVerifyEmailResponseTO{" + "status=" + status + ", platform=" + platform + ", statusMessage='" + statusMessage + '\'' + '}';

    }

}
