/*
 * A task whose outcome comes later.
 */
package tasks;

public abstract class PendingTask {
}
