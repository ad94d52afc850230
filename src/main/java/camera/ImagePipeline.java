/*
 * Acquires the images that a reader has announced into frames, one for each pending notice.
 */
package camera;

import imaging.ImageReaderHandle;

import java.util.ArrayList;
import java.util.List;

public final class ImagePipeline {
    public final Object lock = new Object();
    public int pendingImages;
    public final List<FrameProxy> frames = new ArrayList<>();

    /**
     * Each pass takes one notice from pendingImages under the lock, then acquires outside it, so
     * the reader is never called while the lock is held. A null frame ends the loop; the notice it
     * used is already counted off, and the rest stay pending.
     */
    public void processImages(ImageReaderHandle reader) {
        while (true) {
            synchronized (lock) {
                if (pendingImages == 0) {
                    return;
                }
                pendingImages--;
            }
            FrameProxy frame = reader.acquireNextImage();
            if (frame == null) {
                return;
            }
            synchronized (lock) {
                frames.add(frame);
            }
        }
    }
}
