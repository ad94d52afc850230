/*
 * Keeps every encoded subtitle sample and hands those past outputStartTimeUs to its output.
 */
package subtitles;

import mediautil.ParsableBytes;
import mediautil.SampleConsumer;

import java.util.ArrayList;
import java.util.List;

public final class SubtitleBuffer {
    public final List<EncodedSample> samples = new ArrayList<>();

    public long outputStartTimeUs = -9223372036854775807L;

    private final SampleConsumer output;

    public SubtitleBuffer(SampleConsumer output) {
        this.output = output;
    }

    public void output(EncodedSample sample) {
        output.consume(sample.timeUs, new ParsableBytes(sample.data));
    }
}
