/*
 * Reads CEA-608/708 caption packets out of a cc_data block, or out of the ATSC user data
 * (country 0xB5, provider 0x0031, "GA94", type 3) in SEI messages, and hands them to outputs.
 */
package captions;

import mediautil.ParsableBytes;
import mediautil.SampleConsumer;

import java.util.Arrays;

public final class CaptionReader {
    // cc_count is the low 5 bits of the first byte; a reserved byte follows, then 3 bytes a packet.
    public static void consumeCaptions(long timeUs, ParsableBytes data, SampleConsumer[] outputs) {
        int size = (data.readUnsignedByte() & 0x1F) * 3;
        data.skipBytes(1);
        byte[] packets = Arrays.copyOfRange(data.data, data.position, data.position + size);
        data.skipBytes(size);
        for (SampleConsumer output : outputs) {
            output.consume(timeUs, new ParsableBytes(packets));
        }
    }

    public static void consumeSei(long timeUs, ParsableBytes data, SampleConsumer[] outputs) {
        while (data.bytesLeft() > 1) {
            int type = readValue(data);
            int size = readValue(data);
            int next = data.position + size;
            // 4 is registered ITU-T T.35 user data; 0x47413934 is "GA94".
            if (type == 4 && size >= 8) {
                int country = data.readUnsignedByte();
                int provider = data.readUnsignedByte() << 8 | data.readUnsignedByte();
                int identifier = data.readUnsignedByte() << 24 | data.readUnsignedByte() << 16 | data.readUnsignedByte() << 8 | data.readUnsignedByte();
                if (country == 0xB5 && provider == 0x31 && identifier == 0x47413934 && data.readUnsignedByte() == 3) {
                    consumeCaptions(timeUs, data, outputs);
                }
            }
            data.position = next;
        }
    }

    private static int readValue(ParsableBytes data) {
        int value = 0;
        int b;
        do {
            b = data.readUnsignedByte();
            value += b;
        } while (b == 0xFF);
        return value;
    }
}
