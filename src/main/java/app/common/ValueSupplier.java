/*
 * Declares a single no-argument method that returns an untyped value.
 */
package app.common;

public interface ValueSupplier {
    Object get();
}
