/*
 * Device stand-in for the GPU under Robolectric: Robolectric's ShadowGLES20 hands out texture,
 * shader and program ids but leaves compile and link status at 0, so libGDX's shaders fail. This
 * shadow reports every shader compiled and every program linked, and an empty GL string. It also
 * stands in for GLUtils.texImage2D, which would upload a Bitmap to the GPU: nothing reaches the
 * screen, and the last Bitmap's pixels are kept where a test can read them.
 */
package com.garbero.qtablet;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.IntBuffer;

@Implements(GLES20.class)
public class ShadowGLES20Dispositivo extends ShadowGLES20 {

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        params[offset] = pname == GLES20.GL_COMPILE_STATUS ? 1 : 0;
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        params[offset] = pname == GLES20.GL_LINK_STATUS ? 1 : 0;
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return "";
    }

    @Implements(GLUtils.class)
    public static class ShadowGLUtilsDispositivo {
        public static int[] pixeles;
        public static int ancho;

        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            ancho = bitmap.getWidth();
            pixeles = new int[ancho * bitmap.getHeight()];
            bitmap.getPixels(pixeles, 0, ancho, 0, 0, ancho, bitmap.getHeight());
        }
    }
}
