/*
 * Playback statistics: the video size, frame totals and the type of the last load.
 */
package stats;

import player.VideoDimensions;

public final class PlaybackStats {
    public VideoDimensions videoDimensions;
    public long droppedFrames;
    public long skippedFrames;
    public int loadType;
}
