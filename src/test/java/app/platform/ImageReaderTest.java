/*
 * Images posted to an ImageReader: a pipeline acquires each, a capture stage closes what it takes.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import camera.ImagePipeline;

import capture.CaptureStage;

import imaging.ImageReaderHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageReaderTest {
    @Test
    public void aPipelineAcquiresEachPostedImage() {
        // The 4 by 4 reader holds up to two images, so both posted images fit.
        ImageReader reader = ImageReader.newInstance(4, 4, PixelFormat.RGBA_8888, 2);
        ImagePipeline pipeline = new ImagePipeline();
        // The listener runs on the main looper, so nothing is acquired until the looper idles.
        new ImageReaderHandle(reader).setListener(new CallbackAdapter(3, pipeline), new Handler(Looper.getMainLooper()));
        post(reader);
        post(reader);
        shadowOf(Looper.getMainLooper()).idle();
        // Each posted image yields one frame in the pipeline, and none is left pending.
        assertEquals(2, pipeline.frames.size());
        assertEquals(0, pipeline.pendingImages);
    }

    @Test
    public void aCaptureStageClosesWhatItAcquires() {
        // This reader holds only one image, and acquireNextImage throws IllegalStateException once
        // maxImages images are acquired and not closed. The final acquire therefore shows that the
        // stage closed the first image.
        ImageReader reader = ImageReader.newInstance(4, 4, PixelFormat.RGBA_8888, 1);
        new ImageReaderHandle(reader).setListener(new CallbackAdapter(0, new CaptureStage()), new Handler(Looper.getMainLooper()));
        post(reader);
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the listener leaves the second image queued for the test to acquire.
        reader.setOnImageAvailableListener(null, null);
        post(reader);
        assertNotNull(reader.acquireNextImage());
    }

    private static void post(ImageReader reader) {
        // Locking and posting a canvas on the reader's surface queues one new image in the reader.
        Surface surface = reader.getSurface();
        Canvas canvas = surface.lockCanvas(null);
        surface.unlockCanvasAndPost(canvas);
    }
}
