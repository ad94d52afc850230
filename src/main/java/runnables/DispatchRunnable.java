/*
 * A task posted for later; kind 23 ends a scan controller's throttle.
 */
package runnables;

import scanner.ScanController;

public final class DispatchRunnable implements Runnable {
    private final int kind;
    private final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 23) {
            ((ScanController) target).throttled = false;
        }
    }
}
