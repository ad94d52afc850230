/*
 * A surface output, whose close future completes through closeCompleter.
 */
package futureimpl;

import futures.FutureCompleter;

public final class SurfaceOutputHandle {
    public FutureCompleter closeCompleter;
}
