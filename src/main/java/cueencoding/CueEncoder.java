/*
 * Encodes a duration and cue texts as a DataOutputStream writes them: the duration (long), the cue
 * count (int) and each cue's text (UTF).
 */
package cueencoding;

import immutables.FrozenList;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class CueEncoder {
    public static byte[] encode(long durationUs, FrozenList cues) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeLong(durationUs);
            out.writeInt(cues.size());
            for (Object cue : cues) {
                out.writeUTF(String.valueOf(cue));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
