package app.camera;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for CameraX's UseCase: the options it was built with and the camera it is bound to.
 */
public abstract class UseCase {

    public final Map<String, Object> options;
    public BoundCamera camera;

    protected UseCase(Map<String, Object> options) {
        this.options = options;
    }

    /** Stand-in for CameraX's MutableConfig, as the use case builders expose it. */
    public static class Config {
        public final Map<String, Object> options = new HashMap<>();

        public void insertOption(String key, app.cameraconfig.CameraConfig.Priority priority, Object value) {
            // The priority is ignored, so the last insert always wins.
            options.put(key, value);
        }
    }
}
