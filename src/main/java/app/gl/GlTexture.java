/*
 * Wraps one int handle that serves, depending on the constructor, as a GL texture name, a compiled
 * shader id, a fixed handle, or the pending dead-key state that resolveCharacter reads and
 * rewrites. The mode constructor creates and configures an external texture and leaves it unbound.
 * bind and unbind attach and detach it on the same texture unit, and each is followed by a GL
 * error check. The shader constructor compiles source and keeps the id only on success. Every GL
 * call needs a current GL context on the calling thread.
 */
package app.gl;

import glutil.GlErrors;

import providers.HandleProvider;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.KeyCharacterMap;

// A single int slot used as a pending dead key, a GL texture or shader id, or a fixed handle.
public final class GlTexture implements HandleProvider {

    /**
     * resolveCharacter overwrites this slot, so using one instance both for key input and for GL
     * would replace the GL id.
     */
    public int handle;

    public GlTexture(int handle, boolean flag) {
        this.handle = handle;
    }

    // A set high bit marks a dead key that combines with the next character.
    public final Character resolveCharacter(int keyChar) {
        char character;
        // Example: 0x80000060 clears to 0x60; with nothing pending, handle becomes 0x60 and the
        // returned character is that raw dead char, not a composed one.
        if ((keyChar & Integer.MIN_VALUE) != 0) {
            keyChar &= Integer.MAX_VALUE;
            character = (char) keyChar;
            int pendingDeadChar = this.handle;
            if (pendingDeadChar != 0) {
                keyChar = KeyCharacterMap.getDeadChar(pendingDeadChar, keyChar);
            }
            // This stores either the lone dead char or the composition of two dead keys; if two
            // dead keys do not compose, getDeadChar returns 0 and the pending state is cleared.
            this.handle = keyChar;
        } else {
            character = (char) keyChar;
            int pendingDeadChar = this.handle;
            if (pendingDeadChar != 0) {
                int deadChar = KeyCharacterMap.getDeadChar(pendingDeadChar, keyChar);
                // If the pair does not compose, getDeadChar returns 0 and the plain character is
                // kept; either way the pending dead key is consumed.
                if (deadChar > 0) {
                    character = (char) deadChar;
                }
                this.handle = 0;
            }
        }
        return Character.valueOf(character);
    }

    public final void bind() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.handle);
        GlErrors.check("bind");
    }

    public final void unbind() {
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GlErrors.check("unbind");
    }

    @Override
    public final int getHandle(Context context, String name) {
        // Returns the same slot whatever context or name is passed.
        return this.handle;
    }

    @Override
    public final int getFlags(Context context, String name, boolean receiver) {
        return 0;
    }

    public GlTexture(int mode) {
        switch (mode) {
            case 4:
                // Mode 4 makes no GL calls and holds handle 0.
                this.handle = 0;
                return;
            default:
                int[] generated = new int[1];
                GLES20.glGenTextures(1, generated, 0);
                GlErrors.check("glGenTextures");
                this.handle = generated[0];
                // The texture is bound only while its parameters are set and is unbound
                // afterwards, so construction leaves no texture attached.
                bind();
                GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GlErrors.check("glTexParameter");
                unbind();
                return;
        }
    }

    public GlTexture(int shaderType, String shaderCode) {
        int shader = GLES20.glCreateShader(shaderType);
        GlErrors.check("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        // A nonzero status means the compile succeeded; on failure the shader is deleted before
        // the throw so its id is not leaked, and the message carries the info log and the full
        // source.
        if (compileStatus[0] != 0) {
            this.handle = shader;
            return;
        }
        String message = "Could not compile shader " + shaderType + ": '" + GLES20.glGetShaderInfoLog(shader) + "' source: " + shaderCode;
        GLES20.glDeleteShader(shader);
        throw new RuntimeException(message);
    }
}
