package app.camera;

/** Stand-in for CameraX's Camera: the back camera has a flash unit, the front one has not. */
public class BoundCamera {

    public final int lensFacing;

    public BoundCamera(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    /**
     * Returns the camera itself, where CameraX returns a separate CameraInfo.
     */
    public BoundCamera getCameraInfo() {
        return this;
    }

    public boolean hasFlashUnit() {
        return lensFacing == LensSelector.LENS_FACING_BACK;
    }
}
