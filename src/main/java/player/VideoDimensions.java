/*
 * The size of the video that the player shows.
 */
package player;

public final class VideoDimensions {
}
