/*
 * One camera frame: its Image, if any, and its info; it is its own delegate, and closing it
 * closes the Image.
 */
package camera;

import android.media.Image;

public final class FrameProxy implements AutoCloseable {
    public final FrameInfo imageInfo;

    public final FrameProxy delegate = this;

    private final Image image;

    public FrameProxy(Image image, FrameInfo imageInfo) {
        this.image = image;
        this.imageInfo = imageInfo;
    }

    public Image getImage() {
        return image;
    }

    @Override
    public void close() {
        if (image != null) {
            image.close();
        }
    }
}
