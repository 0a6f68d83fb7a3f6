package app.billing;

/**
 * The source a StreamTransform reads from; it declares no members.
 */
public interface StreamSource {
}
