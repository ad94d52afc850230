/*
 * Collects timed cues in the order they come.
 */
package immutables;

import subtitles.TimedCues;

import java.util.ArrayList;
import java.util.List;

public final class CueCollector {
    public final List<TimedCues> collected = new ArrayList<>();

    public void collect(TimedCues cues) {
        collected.add(cues);
    }
}
