/*
 * Results that are complete from the start.
 */
package futureutil;

import concurrent.ListenableResult;

public final class ImmediateResults {
    public static final ListenableResult NULL_RESULT = new ListenableResult();

    static {
        NULL_RESULT.complete(null, null);
    }
}
