/*
 * Makes a result whose completer a resolver attaches; the resolver's label is kept, and a throw
 * fails the result.
 */
package support;

import concurrent.ListenableResult;

import futures.FutureCompleter;
import futures.FutureResolver;

public final class FutureFactory {
    public static ListenableResult create(FutureResolver resolver) {
        ListenableResult result = new ListenableResult();
        try {
            result.label = resolver.attachCompleter(new FutureCompleter(result));
        } catch (Exception e) {
            result.complete(null, e);
        }
        return result;
    }
}
