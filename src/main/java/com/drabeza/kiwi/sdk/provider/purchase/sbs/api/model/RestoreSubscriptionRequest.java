/*
 * Request type for restoring a subscription; it adds nothing to BaseSubscribeRequest except the
 * method it passes up.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class RestoreSubscriptionRequest extends BaseSubscribeRequest<RestoreSubscriptionRequest> {

    /**
     * Defaults the method to RESTORE.
     */
    public RestoreSubscriptionRequest() {
        super(SubscribeMethod.RESTORE);
    }

    /**
     * Accepts any SubscribeMethod, so an instance may carry a method other than RESTORE.
     */
    public RestoreSubscriptionRequest(final SubscribeMethod method) {
        super(method);
    }
}
