package app.billing;

/**
 * A request handed to an Interceptor; it declares no members.
 */
public interface InterceptRequest {
}
