/*
 * Tracks the device's rotation, rounded to 0, 90, 180 or 270 (-1 until known), for its listeners.
 */
package camera;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

public final class RotationTracker {
    public final Object lock = new Object();
    public final List<Object> listeners = new ArrayList<>();
    public int rotation = -1;
    public final OrientationEventListener orientationListener;

    public RotationTracker(Context context) {
        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Unknown readings keep the last rotation, so the value is -1 only until the first
                // known reading arrives.
                if (orientation != ORIENTATION_UNKNOWN) {
                    synchronized (lock) {
                        // Rounds to the nearest quarter turn: 46 gives 91 / 90 = 1, so 90; 350
                        // gives 395 / 90 = 4, and % 4 wraps that to 0.
                        rotation = (orientation + 45) / 90 % 4 * 90;
                    }
                }
            }
        };
        orientationListener.enable();
    }
}
