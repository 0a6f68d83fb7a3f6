/*
 * Checked exception with no message, cause or members beyond Exception's.
 */
package com.drabeza.carrierbilling.exception;

public class UrlNotProvidedException extends Exception {

}
