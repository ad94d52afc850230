/*
 * Cue encoding into subtitle samples, the output start threshold, and cue collection.
 */
package app.platform;

import static org.junit.Assert.assertEquals;

import immutables.CueCollector;
import immutables.FrozenList;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mediautil.ParsableBytes;

import org.junit.Test;

import subtitles.SubtitleBuffer;
import subtitles.TimedCues;

public class SubtitleCuesTest {
    @Test
    public void encodesCuesOutputsThosePastTheThresholdOrCollectsThem() throws IOException {
        List<Long> times = new ArrayList<>();
        List<ParsableBytes> outputs = new ArrayList<>();
        // Records the time and data of each sample the buffer outputs.
        SubtitleBuffer buffer = new SubtitleBuffer((timeUs, data) -> {
            times.add(timeUs);
            outputs.add(data);
        });
        CallbackAdapter adapter = new CallbackAdapter(4, buffer);
        // The Cyrillic text checks that strings survive the encoding, which writeUTF and readUTF
        // carry as modified UTF-8.
        FrozenList cues = new FrozenList("Салам", "two");
        // Added before the threshold is raised, this cue is output with time 1,000,000.
        adapter.accept(new TimedCues(cues, 1000000, 3000000));
        buffer.outputStartTimeUs = 5000000;
        // 2,000,000 + 2,000,000 = 4,000,000 falls short of 5,000,000, so this cue is kept in
        // samples but not output. The next one reaches 5,000,000 and is output at 3,000,000.
        adapter.accept(new TimedCues(cues, 2000000, 2000000));
        adapter.accept(new TimedCues(cues, 3000000, 2000000));
        // All three cues are kept as samples whether or not they were output.
        assertEquals(3, buffer.samples.size());
        assertEquals(List.of(1000000L, 3000000L), times);
        // The first output reads back as a long 3,000,000, then the cue count 2, then each cue as
        // a UTF string.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(outputs.get(0).data));
        assertEquals(3000000L, in.readLong());
        assertEquals(2, in.readInt());
        assertEquals("Салам", in.readUTF());
        assertEquals("two", in.readUTF());
        CueCollector collector = new CueCollector();
        new CallbackAdapter(5, collector).accept(new TimedCues(cues, 0, 1000));
        assertEquals(1, collector.collected.size());
    }
}
