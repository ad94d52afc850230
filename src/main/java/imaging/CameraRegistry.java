/*
 * The cameras in use, those still releasing, and the future that completes once all are released.
 */
package imaging;

import concurrent.ListenableResult;

import futures.FutureCompleter;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CameraRegistry {
    public final Object lock = new Object();
    public final Map<String, CameraHandle> cameras = new LinkedHashMap<>();
    public final Set<CameraHandle> releasing = new HashSet<>();
    public ListenableResult deinitFuture;
    public FutureCompleter deinitCompleter;
}
