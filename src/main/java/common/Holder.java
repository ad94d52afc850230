/*
 * Base class of holders, keeping the int kind it was built with.
 */
package common;

public class Holder {
    public final int kind;

    public Holder(int kind) {
        this.kind = kind;
    }
}
