/*
 * Futures built around completers: camera shutdown, a non-cancelling copy and a settable result.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import camera.CameraRuntime;
import camera.RotationTracker;

import concurrent.ListenableResult;

import futureimpl.SettableResult;

import imaging.CameraHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.DirectExecutors;
import support.FutureFactory;

@RunWith(RobolectricTestRunner.class)
public class FuturesTest {
    @Test
    public void shutdownReleasesEveryCameraThenCompletesOnTheExecutor() {
        List<Runnable> queued = new ArrayList<>();
        // Commands given to the runtime's executor are only queued, so the shutdown cannot finish
        // until the test runs them.
        CameraRuntime runtime = new CameraRuntime(RuntimeEnvironment.getApplication(), queued::add);
        RotationTracker tracker = runtime.rotationProvider.getValue();
        // Rotation is moved away from -1 so the reset during shutdown can be seen.
        tracker.rotation = 90;
        runtime.repository.cameras.put("0", new CameraHandle());
        runtime.repository.cameras.put("1", new CameraHandle());
        // The adapter around the runtime yields the shutdown future. It stays incomplete while its
        // work sits in the queue.
        ListenableResult shutdown = FutureFactory.create(new CallbackAdapter(1, runtime));
        assertFalse(completed(shutdown));
        // Running the queued commands finishes releasing both cameras, and the future then
        // completes.
        queued.forEach(Runnable::run);
        assertTrue(completed(shutdown));
        assertEquals("CameraX shutdownInternal", shutdown.label);
        // After shutdown no camera is held or releasing, the deinit future is cleared, the
        // scheduler is shut down and the tracker is back at -1.
        assertTrue(runtime.repository.cameras.isEmpty() && runtime.repository.releasing.isEmpty());
        assertNull(runtime.repository.deinitFuture);
        assertTrue(runtime.scheduler.isShutdown());
        assertEquals(-1, tracker.rotation);
        // With a direct executor nothing waits, so the shutdown future is already complete when it
        // is created.
        assertTrue(completed(FutureFactory.create(new CallbackAdapter(1, new CameraRuntime(RuntimeEnvironment.getApplication(), DirectExecutors.direct())))));
    }

    @Test
    public void copiesAndSettableResultsComplete() {
        ListenableResult source = new ListenableResult();
        // The copy follows its source: it takes the value after completion and, for a failure, the
        // same exception instance, checked with assertSame.
        ListenableResult copy = FutureFactory.create(new CallbackAdapter(21, source));
        source.complete("value", null);
        assertEquals("value", copy.value);
        ListenableResult failing = new ListenableResult();
        ListenableResult failedCopy = FutureFactory.create(new CallbackAdapter(21, failing));
        Exception failure = new Exception("failed");
        failing.complete(null, failure);
        assertSame(failure, failedCopy.failure);
        SettableResult settable = new SettableResult();
        // Setting a value through the settable's completer completes the future built around it.
        ListenableResult result = FutureFactory.create(new CallbackAdapter(24, settable));
        settable.completer.set("set");
        assertEquals("set", result.value);
    }

    /**
     * Reports whether the result has already completed. The flag is read right after addListener,
     * so it is true only if the listener ran inside that call on the direct executor.
     */
    private static boolean completed(ListenableResult result) {
        AtomicBoolean completed = new AtomicBoolean();
        result.addListener(() -> completed.set(true), DirectExecutors.direct());
        return completed.get();
    }
}
