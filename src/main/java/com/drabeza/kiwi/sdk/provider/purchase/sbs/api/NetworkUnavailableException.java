/*
 * Checked exception with no state; performAuthRequest throws it when the HTTP executor returns no
 * response.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api;

public class NetworkUnavailableException extends Exception {
}
