/*
 * A mutable slot shared between callbacks.
 */
package runtime;

public final class ValueHolder {
    public Object value;
}
