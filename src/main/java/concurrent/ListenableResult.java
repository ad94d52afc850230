/*
 * A result completed once with a value or a failure; listeners added before then run on their
 * executors when it completes, those added after at once.
 */
package concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class ListenableResult {
    public Object value;
    public Throwable failure;
    public Object label;

    private boolean done;
    private final List<Runnable> listeners = new ArrayList<>();

    public void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            if (!done) {
                listeners.add(() -> executor.execute(listener));
                return;
            }
        }
        executor.execute(listener);
    }

    public void complete(Object value, Throwable failure) {
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            this.value = value;
            this.failure = failure;
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
        listeners.clear();
    }

    @Override
    public String toString() {
        return "ListenableResult[" + label + "]";
    }
}
