/*
 * Device stand-in for javax.microedition.khronos.egl.EGLContext on the test class path (ahead of
 * android-all, whose EGLContext starts native EGL that the host has no library for). It keeps the
 * public shape libGDX's AndroidGraphics uses: getEGL() hands out an EGL10 that reports one
 * matching config to eglChooseConfig and answers every other call with its type's default.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) {
                    int[] numConfig = (int[]) args[4];
                    if (numConfig != null) numConfig[0] = 1;
                    return true;
                }
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return false;
                if (type == int.class) return 0;
                return null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
