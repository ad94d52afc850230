/*
 * Hands a source result's value or failure on to a completer once the source completes.
 */
package futureutil;

import concurrent.ListenableResult;

import futures.FutureCompleter;

import java.util.concurrent.Executor;

public final class FuturePropagation {
    // Results here cannot be cancelled, so propagateCancellation changes nothing.
    public static void propagate(boolean propagateCancellation, ListenableResult source, FutureCompleter completer, Executor executor) {
        source.addListener(() -> {
            if (source.failure != null) {
                completer.setException(source.failure);
            } else {
                completer.set(source.value);
            }
        }, executor);
    }
}
