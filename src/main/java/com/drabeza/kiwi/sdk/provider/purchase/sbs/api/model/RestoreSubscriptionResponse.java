/*
 * Restore-call response type; it adds no members and binds BaseSubscribeResponse's type parameter
 * to itself.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class RestoreSubscriptionResponse extends BaseSubscribeResponse<RestoreSubscriptionResponse> {
}
