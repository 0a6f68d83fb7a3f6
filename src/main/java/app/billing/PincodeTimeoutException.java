/*
 * Signals that waitForPincode ran out of attempts without a pincode.
 */
package app.billing;

public class PincodeTimeoutException extends Exception {
}
