package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Callbacks for the result of restoring a subscription. A restoration is a registration sent in
 * restore mode, so it reports through the same callbacks.
 */
@Keep
@KeepClassMemberNames
public interface RestoreSubscriptionListener extends RegisterSubscriptionListener {
}
