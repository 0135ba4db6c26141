package app.camera;

import java.io.File;

/**
 * Stand-in for CameraX's capture output options (no camera device here): where a picture is written,
 * and its metadata.
 */
public final class CameraController {

    private CameraController() {
    }

    /** Picture metadata: front-camera shots are mirrored. */
    public static class Metadata {
        public boolean reversedHorizontal;
    }

    /** Output to a file; the content-resolver and stream outputs are not used here. */
    public static class OutputFileOptions extends ImageCaptureUseCase.OutputFileOptions {
        public final Metadata metadata;

        public OutputFileOptions(File file, Object contentResolver, Object saveCollection, Object contentValues,
                Object outputStream, Metadata metadata) {
            super(file);
            this.metadata = metadata;
        }
    }
}
