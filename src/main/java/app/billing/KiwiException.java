package app.billing;

/**
 * A generic Kiwi exception.
 */
public class KiwiException extends Exception {

}
