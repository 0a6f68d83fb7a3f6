package app.billing;

/**
 * The chain an Interceptor may pass a request on to; it declares no members.
 */
public interface InterceptChain {
}
