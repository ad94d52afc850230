/*
 * Wires a new future's completer and returns a label describing the future.
 */
package futures;

public interface FutureResolver {
    Object attachCompleter(FutureCompleter completer);
}
