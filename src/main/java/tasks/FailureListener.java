/*
 * Receives a task's error when it fails.
 */
package tasks;

public interface FailureListener {
    void onFailure(Exception e);
}
