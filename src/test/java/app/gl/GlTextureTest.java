/*
 * Dead-key composition, and the texture and shader handles made on Robolectric's GLES20.
 */
package app.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.opengl.GLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlTextureTest {
    @Test
    public void composesADeadKeyWithTheNextCharacter() {
        // The dead-key checks use GlTexture(0, false), and the test expects its handle to stay 0
        // throughout.
        GlTexture keys = new GlTexture(0, false);
        // The dead-key code returns the accent itself. The next 'a' comes back composed as 'à',
        // and the later 'b' comes back plain, so the pending accent was used up.
        assertEquals(Character.valueOf('`'), keys.resolveCharacter(0x80000060));
        assertEquals(Character.valueOf('à'), keys.resolveCharacter('a'));
        assertEquals(Character.valueOf('b'), keys.resolveCharacter('b'));
        // A second dead key followed by 'q', which has no composed form with this accent, yields
        // plain 'q'.
        keys.resolveCharacter(0x80000060);
        assertEquals(Character.valueOf('q'), keys.resolveCharacter('q'));
        assertEquals(0, keys.handle);
    }

    @Test
    public void makesTexturesAndShaders() {
        // GlTexture(0) is expected to get a nonzero texture handle and GlTexture(4) a zero one.
        // The shader form, given GL_VERTEX_SHADER and a trivial source, is expected to yield a
        // nonzero handle.
        assertNotEquals(0, new GlTexture(0).handle);
        assertEquals(0, new GlTexture(4).handle);
        assertNotEquals(0, new GlTexture(GLES20.GL_VERTEX_SHADER, "void main() {}").handle);
    }
}
