package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * The test host has no GPU (Robolectric cannot load the platform's EGL): this EGLContext, ahead of
 * the platform's on the test class path, hands out an EGL that is no EGL10, so the cropper's
 * texture-size query falls back to its default size.
 */
public abstract class EGLContext {

    /**
     * A new EGL on each call that implements no EGL10, so "instanceof EGL10" is false and a direct
     * cast to EGL10 throws.
     */
    public static EGL getEGL() {
        return new EGL() {
        };
    }

    public abstract GL getGL();
}
