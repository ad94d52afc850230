/*
 * Told when an image reader has an image to acquire.
 */
package imaging;

public interface ImageAvailableListener {
    void onImageAvailable(ImageReaderHandle reader);
}
