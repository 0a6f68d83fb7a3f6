/*
 * Lists the three possible outcomes of a billing operation.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

public enum OperationResult {
    BILLED_SUCCESSFULLY, INVALID_PARAMETERS, UNKNOWN_ERROR
}
