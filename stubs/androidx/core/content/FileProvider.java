/*
 * Stand-in for AndroidX's FileProvider, which no registry here serves: builds the content URI that
 * shares a file, content://<authority>/<the file's folder name>/<the file's name>.
 */
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).appendPath(file.getParentFile().getName()).appendPath(file.getName()).build();
    }
}
