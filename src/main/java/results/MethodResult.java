/*
 * The answer to one call from the Dart side: a value, an error, or not implemented.
 */
package results;

public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
