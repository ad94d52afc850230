/*
 * What is known of a camera frame beside its pixels.
 */
package camera;

public interface FrameInfo {
    int rotationDegrees();
}
