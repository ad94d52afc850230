/*
 * The player's playback state, with the media it plays.
 */
package player;

public final class PlaybackInfo {
    public final MediaInfo mediaInfo;

    public PlaybackInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }
}
