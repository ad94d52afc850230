/*
 * Frames the video decoder dropped and skipped since the last report.
 */
package decoding;

public final class FrameCounters {
    public final int dropped;
    public final int skipped;

    public FrameCounters(int dropped, int skipped) {
        this.dropped = dropped;
        this.skipped = skipped;
    }
}
