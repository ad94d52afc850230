/*
 * Lets a caller go on only on the main thread.
 */
package support;

import android.os.Looper;

public final class LogGate {
    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
