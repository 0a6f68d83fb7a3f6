/*
 * Immutable request body for starting Tim authentication, built through the nested Builder and
 * written out as JSON by the static marshaller. The builder collects the msisdn, app install id,
 * user id and sku, and build copies them into a new request. Getters are kept so the marshaller
 * can read the fields.
 */
package app.billing;

import android.support.annotation.NonNull;

import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public final class TimStartAuthenticationRequest {

    /**
     * Shared marshaller that TimAuthenticationFlow passes to withBody to turn a request into its
     * JSON body.
     */
    public static final JsonBodyMarshaller<TimStartAuthenticationRequest> marshaller = new JsonBodyMarshaller<>();

    private final String msisdn;
    private final String appInstallId;
    private final String userId;
    private final String sku;

    /**
     * Values are copied from the builder, so changing the builder after build does not change a
     * request already built.
     */
    private TimStartAuthenticationRequest(@NonNull final Builder builder) {

        msisdn = builder.msisdn;
        appInstallId = builder.appInstallId;
        userId = builder.userId;
        sku = builder.sku;

    }

    public String getMsisdn() {

        return msisdn;

    }

    public String getAppInstallId() {

        return appInstallId;

    }

    public String getUserId() {

        return userId;

    }

    public String getSku() {

        return sku;
    }

    public static final class Builder {

        private String msisdn;
        private String appInstallId;
        private String userId;
        private String sku;

        public Builder withMsisdn(@NonNull final String msisdn) {

            this.msisdn = msisdn;
            return this;

        }

        public Builder withAppInstallId(@NonNull final String appInstallId) {

            this.appInstallId = appInstallId;
            return this;

        }

        public Builder withUserId(@NonNull final String userId) {

            this.userId = userId;
            return this;

        }

        public Builder withSku(@NonNull final String sku) {

            this.sku = sku;
            return this;

        }

        /**
         * Does no checking: a field whose with-method was never called stays null in the request,
         * despite the NonNull hints on the setters.
         */
        public TimStartAuthenticationRequest build() {

            return new TimStartAuthenticationRequest(this);

        }

    }

}
