/*
 * A result completed from outside through its stored completer.
 */
package futureimpl;

import futures.FutureCompleter;

public final class SettableResult {
    public FutureCompleter completer;
}
