/*
 * A step of camera shutdown: kind 1 completes the shutdown's completer; kind 16 marks a camera
 * released and, when none is left releasing, completes and clears the registry's deinit.
 */
package camera;

import futures.FutureCompleter;

import imaging.CameraRegistry;

public final class CameraTask implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public CameraTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((FutureCompleter) second).set(null);
                return;
            case 16:
                CameraRegistry registry = (CameraRegistry) first;
                synchronized (registry.lock) {
                    registry.releasing.remove(second);
                    if (registry.releasing.isEmpty()) {
                        registry.deinitCompleter.set(null);
                        registry.deinitCompleter = null;
                        registry.deinitFuture = null;
                    }
                }
                return;
        }
    }
}
