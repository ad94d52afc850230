/*
 * Serves an int handle and flags looked up by name.
 */
package providers;

import android.content.Context;

public interface HandleProvider {
    int getHandle(Context context, String name);

    int getFlags(Context context, String name, boolean receiver);
}
