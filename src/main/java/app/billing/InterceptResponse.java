package app.billing;

/**
 * A response given back by an Interceptor; it declares no members.
 */
public interface InterceptResponse {
}
