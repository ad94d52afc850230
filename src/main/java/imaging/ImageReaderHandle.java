/*
 * Wraps an android ImageReader: passes its image notices to a listener and hands out its images as
 * frames, null when there is none.
 */
package imaging;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;

import camera.FrameProxy;

public final class ImageReaderHandle {
    private final ImageReader reader;

    public ImageReaderHandle(ImageReader reader) {
        this.reader = reader;
    }

    public void setListener(ImageAvailableListener listener, Handler handler) {
        reader.setOnImageAvailableListener(imageReader -> listener.onImageAvailable(this), handler);
    }

    public FrameProxy acquireLatestImage() {
        return frame(reader.acquireLatestImage());
    }

    public FrameProxy acquireNextImage() {
        return frame(reader.acquireNextImage());
    }

    private static FrameProxy frame(Image image) {
        return image == null ? null : new FrameProxy(image, () -> 0);
    }
}
