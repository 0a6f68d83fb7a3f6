/*
 * Checked exception the redeem flow throws when its HTTP call returns no response.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api;

public class NetworkUnavailableException extends Exception {

}
