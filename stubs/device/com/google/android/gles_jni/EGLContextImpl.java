/*
 * Device stand-in for com.google.android.gles_jni.EGLContextImpl: EGL10's constants build one
 * (EGL_NO_CONTEXT), and android-all's own starts native GL in its constructor. This one only
 * keeps the handle and has no GL.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
