/*
 * The media that the player plays.
 */
package player;

public final class MediaInfo {
}
