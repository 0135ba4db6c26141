package app.cameraconfig;

/** Stand-in for CameraX's ImageCaptureConfig option keys. */
public final class CaptureConfig {

    public static final String CAPTURE_MODE = "camerax.core.imageCapture.captureMode";

    private CaptureConfig() {
    }
}
