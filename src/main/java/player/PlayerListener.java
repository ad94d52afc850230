/*
 * Receives player events; each method does nothing unless overridden.
 */
package player;

import text.TextGroup;

import java.util.List;

public interface PlayerListener {
    default void onMediaInfoChanged(MediaInfo mediaInfo) {
    }

    default void onPlaybackInfoChanged(PlaybackInfo playbackInfo) {
    }

    default void onTextGroup(TextGroup textGroup) {
    }

    default void onTrackInfoChanged(TrackInfo trackInfo) {
    }

    default void onEntries(List entries) {
    }
}
