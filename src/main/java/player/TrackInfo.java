/*
 * The tracks of the media that the player plays.
 */
package player;

public final class TrackInfo {
}
