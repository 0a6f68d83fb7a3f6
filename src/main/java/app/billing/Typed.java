/*
 * Generic interface with no members that only carries a type parameter.
 */
package app.billing;

public interface Typed<T> {
}
