/*
 * Lists five parameter keys: user id, event name, payload, event type and push token.
 */
package com.drabeza.kiwi.sdk.util.action;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
@SuppressWarnings("WeakerAccess")
public enum KiwiActionParameter {

    USER_ID,
    EVENT_NAME,
    PAYLOAD,
    EVENT_TYPE,
    PUSH_TOKEN
}
