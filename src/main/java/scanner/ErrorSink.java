/*
 * Receives the message of a failed scan.
 */
package scanner;

public interface ErrorSink {
    void report(String message);
}
