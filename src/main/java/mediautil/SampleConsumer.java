/*
 * Takes the bytes of one sample at its time.
 */
package mediautil;

public interface SampleConsumer {
    void consume(long timeUs, ParsableBytes data);
}
