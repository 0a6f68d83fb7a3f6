/*
 * Checked exception with no members; its type alone carries the signal.
 */
package com.drabeza.carrierbilling.permissions;

public class ShouldShowRequestPermissionRationaleException extends Exception {

}
