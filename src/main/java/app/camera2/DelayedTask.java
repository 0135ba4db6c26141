package app.camera2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;

/**
 * A task posted to run later. Kind 7: the camera screen flashes white for a moment after a capture;
 * kind 8 clears the flash.
 */
public final class DelayedTask implements Runnable {

    public final Object target;
    public final int kind;

    public DelayedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Both kinds cast the target to CameraFragment. View.setForeground needs API 23.
        View root = ((CameraFragment) target).binding.rootView;
        if (kind == 7) {
            root.setForeground(new ColorDrawable(Color.WHITE));
            // Kind 8 runs on the same view 50 ms later and removes the white overlay.
            root.postDelayed(new DelayedTask(target, 8), 50);
        } else {
            root.setForeground(null);
        }
    }
}
