/*
 * A byte array read from a moving position.
 */
package mediautil;

public final class ParsableBytes {
    public final byte[] data;
    public int position;

    public ParsableBytes(byte[] data) {
        this.data = data;
    }

    /**
     * Masks the byte to 0..255 and moves one byte on; reading past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    /**
     * Has no bounds check, so position can pass data.length and make bytesLeft negative.
     */
    public void skipBytes(int count) {
        position += count;
    }

    public int bytesLeft() {
        return data.length - position;
    }
}
