/*
 * A checked exception with no message or state of its own.
 */
package app.billing;

public class SyncBufferException extends Exception {

}
