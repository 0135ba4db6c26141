/*
 * Keeps only the last filter's lens facing; CameraX applies every filter in turn.
 */
package app.camera;

import java.util.LinkedHashSet;

/** Stand-in for CameraX's CameraSelector: the lens facing of its (last) filter. */
public class LensSelector {

    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;
    public static final LensSelector DEFAULT_FRONT_CAMERA = new LensSelector(LENS_FACING_FRONT);
    public static final LensSelector DEFAULT_BACK_CAMERA = new LensSelector(LENS_FACING_BACK);

    public final int lensFacing;

    LensSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public LensSelector(LinkedHashSet<CameraFilter> filters) {
        int facing = LENS_FACING_BACK;
        for (CameraFilter filter : filters) {
            facing = filter.lensFacing();
        }
        this.lensFacing = facing;
    }
}
