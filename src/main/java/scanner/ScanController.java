/*
 * The settings and state of barcode scanning, and the release that every scan path ends with: the
 * first call alone closes the frame and recycles the held bitmap.
 */
package scanner;

import android.graphics.Bitmap;

import camera.FrameProxy;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.atomic.AtomicBoolean;

import runtime.ValueHolder;

import scanconfig.ScanMode;

public final class ScanController {
    public final BarcodeScanner barcodeScanner;
    public final ScanMode scanMode;
    public final long throttleDelayMs;
    public final boolean processBitmap;
    public final ResultCallback resultCallback;
    public final ErrorSink errorSink;
    /**
     * DispatchRunnable kind 23 sets this back to false.
     */
    public boolean throttled;
    /**
     * Defaults to ML Kit's media-image conversion; because the field is not final, another
     * converter can be put in its place.
     */
    public ImageConverter imageConverter = InputImage::fromMediaImage;

    public ScanController(BarcodeScanner barcodeScanner, ScanMode scanMode, long throttleDelayMs, boolean processBitmap, ResultCallback resultCallback, ErrorSink errorSink) {
        this.barcodeScanner = barcodeScanner;
        this.scanMode = scanMode;
        this.throttleDelayMs = throttleDelayMs;
        this.processBitmap = processBitmap;
        this.resultCallback = resultCallback;
        this.errorSink = errorSink;
    }

    /**
     * compareAndSet lets only the first caller through. If both the failure handler and the
     * complete handler call this with the same flag, the frame is closed once and the bitmap
     * recycled once, and every later call does nothing.
     */
    public static void release(AtomicBoolean released, ValueHolder bitmapHolder, FrameProxy frame) {
        if (released.compareAndSet(false, true)) {
            frame.close();
            // An empty holder means there is no bitmap to recycle; the frame has been closed
            // either way.
            if (bitmapHolder.value != null) {
                ((Bitmap) bitmapHolder.value).recycle();
            }
        }
    }
}
