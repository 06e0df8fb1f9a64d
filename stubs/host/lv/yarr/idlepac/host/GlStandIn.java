// Stands in for the device's OpenGL ES driver (GL20 and GL10): draws nothing, answers what libGDX asks.
package lv.yarr.idlepac.host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.graphics.GL20;

public class GlStandIn {

    /** A proxy implementing both GL20 (libGDX) and GL10 (what GLSurfaceView hands the renderer). */
    public static GL20 create() {
        InvocationHandler handler = new InvocationHandler() {
            private int nextId = 1;

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                Class<?> type = method.getReturnType();
                if (name.equals("glGetString")) {
                    return string((Integer) args[0]);
                }
                // Every shader reports a successful compile, and in the next branch every program
                // a successful link and validation, unlike a real driver, which reports the actual
                // result; any other parameter reads as 0.
                if (name.equals("glGetShaderiv")) {
                    int pname = (Integer) args[1];
                    put(args[2], pname == GL20.GL_COMPILE_STATUS ? 1 : 0);
                    return null;
                }
                if (name.equals("glGetProgramiv")) {
                    int pname = (Integer) args[1];
                    put(args[2], pname == GL20.GL_LINK_STATUS || pname == GL20.GL_VALIDATE_STATUS ? 1 : 0);
                    return null;
                }
                if (name.equals("glGetIntegerv")) {
                    int value = integer((Integer) args[0]);
                    if (args[1] instanceof int[]) {
                        ((int[]) args[1])[(Integer) args[2]] = value;
                    } else {
                        put(args[1], value);
                    }
                    return null;
                }
                // Any framebuffer is reported complete, unlike a real driver, which checks its
                // attachments.
                if (name.equals("glCheckFramebufferStatus")) {
                    return GL20.GL_FRAMEBUFFER_COMPLETE;
                }
                if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                    synchronized (this) {
                        if (type == int.class) {
                            return nextId++;
                        }
                        // glGenTextures(n, IntBuffer) and the like
                        int n = (Integer) args[0];
                        IntBuffer ids = (IntBuffer) args[1];
                        for (int i = 0; i < n; i++) {
                            ids.put(ids.position() + i, nextId++);
                        }
                        return null;
                    }
                }
                // Every other call draws nothing, and getters answer empty, false or zero, so
                // glIsEnabled gives false even for an enabled state.
                if (type == String.class) {
                    return "";
                }
                if (type == boolean.class) {
                    return false;
                }
                if (type == int.class) {
                    return 0;
                }
                if (type == long.class) {
                    return 0L;
                }
                if (type == float.class) {
                    return 0f;
                }
                return null;
            }
        };
        return (GL20) Proxy.newProxyInstance(GlStandIn.class.getClassLoader(),
                new Class<?>[] {GL20.class, GL10.class}, handler);
    }

    private static String string(int name) {
        switch (name) {
            case GL20.GL_VERSION:
                return "OpenGL ES 2.0";
            case GL20.GL_VENDOR:
                return "stand-in";
            case GL20.GL_RENDERER:
                return "GL stand-in";
            case GL20.GL_SHADING_LANGUAGE_VERSION:
                return "OpenGL ES GLSL ES 1.00";
            default:
                return "";
        }
    }

    private static int integer(int pname) {
        switch (pname) {
            case GL20.GL_MAX_TEXTURE_SIZE:
            case GL20.GL_MAX_RENDERBUFFER_SIZE:
                return 4096;
            case GL20.GL_MAX_TEXTURE_IMAGE_UNITS:
            case GL20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS:
            case GL20.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS:
            case GL20.GL_MAX_VERTEX_ATTRIBS:
                return 16;
            case GL20.GL_MAX_VERTEX_UNIFORM_VECTORS:
            case GL20.GL_MAX_FRAGMENT_UNIFORM_VECTORS:
            case GL20.GL_MAX_VARYING_VECTORS:
                return 64;
            default:
                return 0;
        }
    }

    private static void put(Object buffer, int value) {
        IntBuffer ints = (IntBuffer) buffer;
        ints.put(ints.position(), value);
    }
}
