// Stands in for the platform's javax.microedition.khronos.egl.EGLContext: its EGL is a proxy that
// offers one RGBA8888, depth 16, OpenGL ES 2 config instead of the native EGLImpl.
package javax.microedition.khronos.egl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, new InvocationHandler() {
                private final EGLDisplay display = new EGLDisplay() {
                };
                private final EGLConfig config = new EGLConfig() {
                };

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    String name = method.getName();
                    Class<?> type = method.getReturnType();
                    if (name.equals("eglGetDisplay")) {
                        return display;
                    }
                    // Hands back the one config and a count of 1 whatever attribute list is
                    // passed, whereas the platform EGL returns only configs that match it.
                    if (name.equals("eglChooseConfig")) {
                        EGLConfig[] configs = (EGLConfig[]) args[2];
                        if (configs != null && configs.length > 0) {
                            configs[0] = config;
                        }
                        int[] count = (int[]) args[4];
                        if (count != null) {
                            count[0] = 1;
                        }
                        return true;
                    }
                    if (name.equals("eglGetConfigAttrib")) {
                        ((int[]) args[3])[0] = attribute((Integer) args[2]);
                        return true;
                    }
                    // Any other boolean call, such as eglMakeCurrent or eglSwapBuffers, reports
                    // success with no native work behind it.
                    if (type == boolean.class) {
                        return true;
                    }
                    if (type == int.class) {
                        return name.equals("eglGetError") ? EGL10.EGL_SUCCESS : 0;
                    }
                    if (type == String.class) {
                        return "";
                    }
                    return null;
                }
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();

    private static int attribute(int attribute) {
        switch (attribute) {
            case EGL10.EGL_RED_SIZE:
            case EGL10.EGL_GREEN_SIZE:
            case EGL10.EGL_BLUE_SIZE:
            case EGL10.EGL_ALPHA_SIZE:
                return 8;
            case EGL10.EGL_DEPTH_SIZE:
                return 16;
            case EGL10.EGL_RENDERABLE_TYPE:
                return 4; // EGL_OPENGL_ES2_BIT
            default:
                return 0;
        }
    }
}
