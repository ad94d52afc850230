/*
 * Told when a task completes, whatever the outcome.
 */
package tasks;

public interface CompleteListener {
    void onComplete(PendingTask task);
}
