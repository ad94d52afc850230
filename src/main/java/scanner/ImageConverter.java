/*
 * Turns a camera image into the scanner's input.
 */
package scanner;

import android.media.Image;

public interface ImageConverter {
    Object convert(Image image, int rotationDegrees);
}
