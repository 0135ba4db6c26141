package androidx.camera.lifecycle;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.camera.BoundCamera;
import app.camera.LensSelector;
import app.camera.UseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CameraX's ProcessCameraProvider (CameraX is not served and there is no camera
 * here): one device with a back camera that has a flash and a front camera without one; binding
 * hands each use case the chosen camera.
 */
public class ProcessCameraProvider {

    private static ProcessCameraProvider instance;

    public final List<UseCase> bound = new ArrayList<>();

    public static synchronized ProcessCameraProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider();
        }
        return instance;
    }

    public boolean hasCamera(LensSelector selector) {
        return selector.lensFacing == LensSelector.LENS_FACING_BACK || selector.lensFacing == LensSelector.LENS_FACING_FRONT;
    }

    /**
     * The owner and selector are not checked; CameraX throws IllegalArgumentException when no
     * camera matches the selector.
     */
    public BoundCamera bindToLifecycle(LifecycleOwner owner, LensSelector selector, UseCase... useCases) {
        BoundCamera camera = new BoundCamera(selector.lensFacing);
        for (UseCase useCase : useCases) {
            useCase.camera = camera;
            bound.add(useCase);
        }
        return camera;
    }

    public void unbindAll() {
        for (UseCase useCase : bound) {
            useCase.camera = null;
        }
        bound.clear();
    }
}
