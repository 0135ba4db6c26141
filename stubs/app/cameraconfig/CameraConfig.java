package app.cameraconfig;

/** Stand-in for CameraX's Config: the priority an option is inserted with. */
public final class CameraConfig {

    private CameraConfig() {
    }

    /**
     * CameraX also has ALWAYS_OVERRIDE and REQUIRED priorities.
     */
    public enum Priority { OPTIONAL }
}
