/*
 * Holds a publicly assignable Android Surface reference in a Holder subclass built with 0.
 */
package app.surface;

import common.Holder;

import android.view.Surface;

public final class SurfaceContainer extends Holder {
    public Surface surface;

    public SurfaceContainer() {
        super(0);
    }
}
