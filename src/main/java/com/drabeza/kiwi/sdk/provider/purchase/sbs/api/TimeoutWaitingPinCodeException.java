/*
 * Checked exception with no state; checkForPinCode throws it once its countdown for a pin code
 * reaches zero.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api;

public class TimeoutWaitingPinCodeException extends Exception {
}
