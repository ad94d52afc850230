/*
 * Caption packets read out of SEI messages past other messages, and out of a bare cc_data block.
 */
package app.platform;

import static org.junit.Assert.assertEquals;

import extractor.SeiProcessor;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mediautil.ParsableBytes;
import mediautil.SampleConsumer;

import org.junit.Test;

public class CaptionsTest {
    /**
     * The expected packets are the last six of these bytes read as signed Java bytes: 0xFC is -4,
     * 0x14 is 20, 0x20 is 32, 0x41 is 65 and 0x42 is 66.
     */
    private static final byte[] CC_DATA = {(byte) 0xC2, (byte) 0xFF, (byte) 0xFC, 0x14, 0x20, (byte) 0xFC, 0x41, 0x42};

    @Test
    public void readsCaptionsOutOfSeiAndCcData() {
        List<String> received = new ArrayList<>();
        // Records each sample's time and the bytes from the data's current position to the end.
        SampleConsumer output = (timeUs, data) -> received.add(timeUs + " " + Arrays.toString(Arrays.copyOfRange(data.data, data.position, data.data.length)));
        SeiProcessor processor = new SeiProcessor(output, output);
        ByteArrayOutputStream sei = new ByteArrayOutputStream();
        // A first message of type 5 has its size written as 0xFF then 1, which the SEI size coding
        // sums to 256. The 256 zero bytes that follow have to be skipped before the caption
        // messages.
        sei.write(5);
        sei.write(0xFF);
        sei.write(1);
        sei.writeBytes(new byte[256]);
        message(sei, 0xB4);
        message(sei, 0xB5);
        // 0x80 closes the payload as the RBSP trailing bits.
        sei.write(0x80);
        new CallbackAdapter(6, processor).consume(7, new ParsableBytes(sei.toByteArray()));
        new CallbackAdapter(22, processor).consume(8, new ParsableBytes(CC_DATA));
        String packets = "[-4, 20, 32, -4, 65, 66]";
        // Four samples are expected, two at time 7 and two at time 8, each holding the same six
        // bytes.
        assertEquals(List.of("7 " + packets, "7 " + packets, "8 " + packets, "8 " + packets), received);
    }

    // A registered user data message from the given country, with the ATSC header and CC_DATA.
    private static void message(ByteArrayOutputStream sei, int country) {
        sei.write(4);
        // The size is 17: 8 header bytes, the 8 CC_DATA bytes and the closing 0xFF.
        sei.write(8 + CC_DATA.length + 1);
        // The header holds the country byte, provider code 0x0031, the GA94 identifier and user
        // data type 3.
        sei.writeBytes(new byte[] {(byte) country, 0, 0x31, 'G', 'A', '9', '4', 3});
        sei.writeBytes(CC_DATA);
        sei.write(0xFF);
    }
}
