package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for CameraX's PreviewView: an empty view; its surface provider is the view itself.
 */
public class PreviewView extends FrameLayout {

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the view itself as Object, where CameraX returns a Preview.SurfaceProvider.
     */
    public Object getSurfaceProvider() {
        return this;
    }
}
