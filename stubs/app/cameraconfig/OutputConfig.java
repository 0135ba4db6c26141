package app.cameraconfig;

/** Stand-in for CameraX's ImageOutputConfig option keys. */
public final class OutputConfig {

    public static final String TARGET_ASPECT_RATIO = "camerax.core.imageOutput.targetAspectRatio";
    public static final String TARGET_ROTATION = "camerax.core.imageOutput.targetRotation";
    public static final String APP_TARGET_ROTATION = "camerax.core.imageOutput.appTargetRotation";

    private OutputConfig() {
    }
}
