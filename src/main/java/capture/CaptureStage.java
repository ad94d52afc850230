/*
 * A capture stage whose reader must deliver no image; whatever it acquires is discarded.
 */
package capture;

public final class CaptureStage {
}
