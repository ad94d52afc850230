/*
 * An executor that runs each command in the calling thread.
 */
package support;

import java.util.concurrent.Executor;

public final class DirectExecutors {
    public static Executor direct() {
        return Runnable::run;
    }
}
