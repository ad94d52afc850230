/*
 * A change of the player's playback state.
 */
package decoding;

import player.PlaybackInfo;

public final class StateUpdate {
    public final PlaybackInfo state;

    public StateUpdate(PlaybackInfo state) {
        this.state = state;
    }
}
