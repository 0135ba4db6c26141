package app.init;

import android.content.Context;

/** Stand-in for CameraX's initialisation: the stand-in camera needs none. */
public final class ContextInitializer {

    private ContextInitializer() {
    }

    public static void init(Context context) {
    }
}
