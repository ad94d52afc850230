/*
 * Hands the caption bytes found in video samples to each of its outputs.
 */
package extractor;

import mediautil.SampleConsumer;

public final class SeiProcessor {
    public final SampleConsumer[] outputs;

    public SeiProcessor(SampleConsumer... outputs) {
        this.outputs = outputs;
    }
}
