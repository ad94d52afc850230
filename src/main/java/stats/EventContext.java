/*
 * The context in which a playback event happened.
 */
package stats;

public final class EventContext {
}
