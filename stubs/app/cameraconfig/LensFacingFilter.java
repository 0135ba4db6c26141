package app.cameraconfig;

import app.camera.CameraFilter;

/** Stand-in for CameraX's LensFacingCameraFilter. */
public class LensFacingFilter implements CameraFilter {

    public final int lensFacing;

    public LensFacingFilter(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    @Override
    public int lensFacing() {
        return lensFacing;
    }
}
