/*
 * Releases a failed scan's frame and reports the error's message, or the error itself.
 */
package scanner;

import camera.FrameProxy;

import java.util.concurrent.atomic.AtomicBoolean;

import runtime.ValueHolder;

import tasks.FailureListener;

public final class ScanFailureHandler implements FailureListener {
    private final AtomicBoolean released;
    private final ValueHolder bitmapHolder;
    private final ScanController controller;
    private final FrameProxy frame;

    public ScanFailureHandler(AtomicBoolean released, ValueHolder bitmapHolder, ScanController controller, FrameProxy frame) {
        this.released = released;
        this.bitmapHolder = bitmapHolder;
        this.controller = controller;
        this.frame = frame;
    }

    @Override
    public void onFailure(Exception e) {
        // Releases before reporting, so the frame and bitmap are freed even if the error sink
        // throws. A later release with the same flag does nothing.
        ScanController.release(released, bitmapHolder, frame);
        // Some exceptions carry no message. toString still gives the class name, so a bare
        // IllegalStateException is reported as "java.lang.IllegalStateException".
        String localizedMessage = e.getLocalizedMessage();
        controller.errorSink.report(localizedMessage == null ? e.toString() : localizedMessage);
    }
}
