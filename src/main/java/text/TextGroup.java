/*
 * A group of text cues shown together.
 */
package text;

public final class TextGroup {
}
