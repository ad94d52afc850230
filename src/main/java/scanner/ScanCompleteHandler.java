/*
 * Releases a scan's frame once its task completes, whatever the outcome.
 */
package scanner;

import camera.FrameProxy;

import java.util.concurrent.atomic.AtomicBoolean;

import runtime.ValueHolder;

import tasks.CompleteListener;
import tasks.PendingTask;

/**
 * Each handler built with the same released flag calls the same release. Only one of those calls
 * closes the frame and recycles the bitmap, however many handlers run.
 */
public final class ScanCompleteHandler implements CompleteListener {
    private final AtomicBoolean released;
    private final ValueHolder bitmapHolder;
    private final FrameProxy frame;

    public ScanCompleteHandler(AtomicBoolean released, ValueHolder bitmapHolder, FrameProxy frame) {
        this.released = released;
        this.bitmapHolder = bitmapHolder;
        this.frame = frame;
    }

    @Override
    public void onComplete(PendingTask task) {
        // Runs on success and on failure alike, so the frame is released whatever the scan's
        // outcome.
        ScanController.release(released, bitmapHolder, frame);
    }
}
