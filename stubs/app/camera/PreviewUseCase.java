/*
 * Keeps the surface provider; sends no frames, unlike CameraX.
 */
package app.camera;

import java.util.Map;

/** Stand-in for CameraX's Preview use case. */
public class PreviewUseCase extends UseCase {

    public Object surfaceProvider;

    PreviewUseCase(Map<String, Object> options) {
        super(options);
    }

    public void setSurfaceProvider(Object surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static class Builder {
        public final Config config = new Config();

        public PreviewUseCase build() {
            return new PreviewUseCase(config.options);
        }
    }
}
