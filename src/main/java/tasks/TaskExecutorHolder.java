/*
 * The executor that task listeners run on by default.
 */
package tasks;

import threads.MainThreadExecutor;

public final class TaskExecutorHolder {
    public static final MainThreadExecutor mainExecutor = new MainThreadExecutor();
}
