/*
 * Completes one ListenableResult with a value or a failure.
 */
package futures;

import concurrent.ListenableResult;

public final class FutureCompleter {
    private final ListenableResult result;

    public FutureCompleter(ListenableResult result) {
        this.result = result;
    }

    public void set(Object value) {
        result.complete(value, null);
    }

    public void setException(Throwable failure) {
        result.complete(null, failure);
    }
}
