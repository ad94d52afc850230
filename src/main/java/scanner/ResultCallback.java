/*
 * Receives the barcodes that a scan found.
 */
package scanner;

public interface ResultCallback {
    void deliver(Object result);
}
