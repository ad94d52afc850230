/*
 * Turns a pending GL error into an exception naming the operation and the error code.
 */
package glutil;

import android.opengl.GLES20;

public final class GlErrors {
    public static void check(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }
}
