package app.camera3;

import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;

import java.io.File;

import w.n0_2;

/**
 * Keeps the fragment and the file together; both are fixed at construction.
 */
public class ImageSaveCallback implements n0_2.l_2 {
    public final CameraFragment fragment;
    public final File file;

    public ImageSaveCallback(CameraFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }
}
