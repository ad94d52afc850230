/*
 * Stand-in for one camera device, which this host does not have: its release is complete at once.
 */
package imaging;

import concurrent.ListenableResult;

import futureutil.ImmediateResults;

public final class CameraHandle {
    public ListenableResult release() {
        return ImmediateResults.NULL_RESULT;
    }
}
