/*
 * Barcode scanning of camera frames whose YUV planes hold a QR code drawn by ZXing.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Looper;

import camera.FrameProxy;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scanconfig.ScanMode;
import scanner.ScanController;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {
    /**
     * The controllers built in controller() fill both lists: delivered gets each list of decoded
     * texts, and errors gets each error message.
     */
    private final List<Object> delivered = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    @Test
    public void deliversACodeAndThrottlesFrames() throws Exception {
        ScanController controller = controller(new BarcodeScanner(), ScanMode.NORMAL, false);
        CallbackAdapter analyzer = new CallbackAdapter(2, new CallbackAdapter(0, controller));
        QrImage first = new QrImage(false);
        QrImage second = new QrImage(false);
        // The second frame arrives before anything has run on the main looper, so the first is
        // still in flight. The second is expected to be closed at once without being scanned.
        analyzer.analyzeImage(first.frame());
        analyzer.analyzeImage(second.frame());
        assertEquals(1, second.closes);
        // Running the main looper delivers the first result, one list holding the QR text, and
        // only then is the first image closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(List.of("pitak")), delivered);
        assertEquals(1, first.closes);
        // Advancing the looper clock by 1000 ms, the interval given to the controller, lets a
        // fresh frame through, so a second result is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        analyzer.analyzeImage(new QrImage(false).frame());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, delivered.size());
    }

    @Test
    public void decodesALightOnDarkBitmapAndReleasesOnErrors() throws Exception {
        // Three controllers cover three paths: bitmap processing of a light-on-dark code, a
        // converter that throws, and no scanner at all.
        ScanController inverting = controller(new BarcodeScanner(), ScanMode.UNRESTRICTED, true);
        ScanController failing = controller(new BarcodeScanner(), ScanMode.UNRESTRICTED, false);
        // The converter is replaced with one that throws, so its message should reach errors and
        // nothing should be delivered for that frame.
        failing.imageConverter = (image, rotationDegrees) -> {
            throw new IllegalStateException("no planes");
        };
        ScanController unscanning = controller(null, ScanMode.UNRESTRICTED, false);
        List<QrImage> images = List.of(new QrImage(true), new QrImage(false), new QrImage(false));
        new CallbackAdapter(0, inverting).analyzeImage(images.get(0).frame());
        new CallbackAdapter(0, failing).analyzeImage(images.get(1).frame());
        new CallbackAdapter(0, unscanning).analyzeImage(images.get(2).frame());
        // Only the inverted image decodes and only the failing converter reports an error. Every
        // image is expected to be closed exactly once, whatever path it took.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(List.of("pitak")), delivered);
        assertEquals(List.of("no planes"), errors);
        for (QrImage image : images) {
            assertEquals(1, image.closes);
        }
    }

    private ScanController controller(BarcodeScanner scanner, ScanMode mode, boolean processBitmap) {
        return new ScanController(scanner, mode, 1000, processBitmap, delivered::add, errors::add);
    }

    // A YUV_420_888 image of a QR code, dark on light unless inverted, with Y rows padded past the width.
    private static final class QrImage extends Image {
        private static final int SIZE = 120;
        private final Plane[] planes;
        int closes;

        QrImage(boolean inverted) throws Exception {
            // ZXing encodes the text into a 120 by 120 BitMatrix, one entry per pixel of the Y
            // plane.
            BitMatrix code = new QRCodeWriter().encode("pitak", BarcodeFormat.QR_CODE, SIZE, SIZE);
            // Each Y row is 128 bytes, 120 pixels plus 8 of padding, so the plane is 128 * 120 =
            // 15360 bytes. A reader has to step by the row stride, not the width, to find row
            // starts.
            byte[] luma = new byte[(SIZE + 8) * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // A set module becomes 0 (dark) when not inverted and 255 when inverted;
                    // comparing with != against inverted flips the choice.
                    luma[y * (SIZE + 8) + x] = (byte) (code.get(x, y) != inverted ? 0 : 255);
                }
            }
            // Chroma is quarter size, 60 * 60 = 3600 bytes, filled with the neutral midpoint 128
            // so the frame has no colour. The U and V planes share this one array.
            byte[] chroma = new byte[SIZE * SIZE / 4];
            Arrays.fill(chroma, (byte) 128);
            // The Y plane has row stride 128 and the two chroma planes 60.
            planes = new Plane[] {plane(luma, SIZE + 8), plane(chroma, SIZE / 2), plane(chroma, SIZE / 2)};
        }

        FrameProxy frame() {
            // Wraps this image in a frame together with a supplier that yields 0.
            return new FrameProxy(this, () -> 0);
        }

        private static Plane plane(byte[] bytes, int rowStride) {
            return new Plane() {
                @Override public int getRowStride() { return rowStride; }
                @Override public int getPixelStride() { return 1; }
                // ByteBuffer.wrap makes a new buffer on each call, so every reader starts at
                // position 0 and sees the whole plane.
                @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(bytes); }
            };
        }

        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getWidth() { return SIZE; }
        @Override public int getHeight() { return SIZE; }
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public Plane[] getPlanes() { return planes; }
        /**
         * Closing only counts, so the tests can check that each image is closed exactly once.
         */
        @Override public void close() { closes++; }
    }
}
