/*
 * The camera runtime: its scheduler, its rotation tracking (made on first use), its camera registry
 * and the executor its shutdown completes on.
 */
package camera;

import android.content.Context;

import imaging.CameraRegistry;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CameraRuntime {
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public final Lazy<RotationTracker> rotationProvider;
    public final CameraRegistry repository = new CameraRegistry();
    public final Executor executor;

    public CameraRuntime(Context context, Executor executor) {
        this.rotationProvider = LazyKt.lazy(() -> new RotationTracker(context));
        this.executor = executor;
    }
}
