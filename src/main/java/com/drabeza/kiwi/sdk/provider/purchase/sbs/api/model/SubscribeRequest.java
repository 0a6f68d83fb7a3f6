/*
 * Request type for creating a subscription; it adds nothing to BaseSubscribeRequest except the
 * method it passes up.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class SubscribeRequest extends BaseSubscribeRequest<SubscribeRequest> {

    /**
     * Defaults the method to SUBSCRIBE.
     */
    public SubscribeRequest() {
        super(SubscribeMethod.SUBSCRIBE);
    }

    /**
     * Accepts any SubscribeMethod, so an instance may carry a method other than SUBSCRIBE.
     */
    public SubscribeRequest(final SubscribeMethod method) {
        super(method);
    }
}
