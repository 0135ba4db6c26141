package app.camera;

/** Stand-in for CameraX's CameraFilter: the lens facing it keeps. */
public interface CameraFilter {
    /**
     * CameraX's CameraFilter instead filters a list of CameraInfo.
     */
    int lensFacing();
}
