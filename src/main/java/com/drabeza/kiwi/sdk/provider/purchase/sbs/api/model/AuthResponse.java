package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

/**
 * Base auth response model
 */
public class AuthResponse extends BaseSbsResponse<AuthResponse> {
}
