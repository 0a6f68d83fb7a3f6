package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.io.Serializable;

/**
 * Response body of the authentication request. The authentication result is read as an
 * {@link AuthResponse}; this transfer object carries no field of its own.
 */
@Keep
public class SbsAuthResponseTO implements Serializable {
}
