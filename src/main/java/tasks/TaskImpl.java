/*
 * A task completed once with a result or an exception; each listener runs on its executor when the
 * task completes, or at once if it has.
 */
package tasks;

import concurrent.ListenableResult;

import java.util.concurrent.Executor;

public final class TaskImpl extends PendingTask {
    private final ListenableResult result = new ListenableResult();

    public void setResult(Object value) {
        result.complete(value, null);
    }

    public void setException(Exception e) {
        result.complete(null, e);
    }

    public void addSuccessListener(Executor executor, SuccessListener listener) {
        result.addListener(() -> {
            if (result.failure == null) {
                listener.onSuccess(result.value);
            }
        }, executor);
    }

    public void addFailureListener(Executor executor, FailureListener listener) {
        result.addListener(() -> {
            if (result.failure != null) {
                listener.onFailure((Exception) result.failure);
            }
        }, executor);
    }

    public void addCompleteListener(Executor executor, CompleteListener listener) {
        result.addListener(() -> listener.onComplete(this), executor);
    }
}
