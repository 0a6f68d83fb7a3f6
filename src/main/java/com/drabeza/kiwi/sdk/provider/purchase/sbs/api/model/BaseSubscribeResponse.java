package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Base protocol model for the subscribe/restore subscription responses
 *
 * @param <T> The concrete subclass of this class
 */
@Keep
@KeepClassMemberNames
public class BaseSubscribeResponse<T> extends BaseSbsResponse<T> {
}
