/*
 * Cues shown together from startTimeUs for durationUs; endTimeUs is their sum.
 */
package subtitles;

import immutables.FrozenList;

public final class TimedCues {
    public final FrozenList cues;
    public final long startTimeUs;
    public final long durationUs;
    public final long endTimeUs;

    public TimedCues(FrozenList cues, long startTimeUs, long durationUs) {
        this.cues = cues;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        this.endTimeUs = startTimeUs + durationUs;
    }
}
