/*
 * Hands the barcodes of a successful scan, when there are any, to the controller's callback.
 */
package scanner;

import camera.FrameProxy;

import com.google.mlkit.vision.common.InputImage;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import runtime.ValueHolder;

public final class ScanSuccessHandler {
    private final ScanController controller;

    public ScanSuccessHandler(ScanController controller, FrameProxy frame, InputImage inputImage, AtomicBoolean released, ValueHolder bitmapHolder) {
        this.controller = controller;
    }

    public void handle(Object result) {
        if (!((List) result).isEmpty()) {
            controller.resultCallback.deliver(result);
        }
    }
}
