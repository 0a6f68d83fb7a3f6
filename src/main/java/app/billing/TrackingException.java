package app.billing;

/**
 * Generic TrackingException
 */
public class TrackingException extends Exception {

}
