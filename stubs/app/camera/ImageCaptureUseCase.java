/*
 * takePicture reports an unbound use case through the callback's onError. setFlashMode only stores
 * the mode and the written picture ignores it, whereas CameraX applies the flash mode to the shot.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's ImageCapture use case: takePicture writes a picture (a 640x480 JPEG, the
 * back camera's blue or the front camera's green with a white square) to the output file on the
 * executor and reports it saved.
 */
public class ImageCaptureUseCase extends UseCase {

    public int flashMode = 2;

    ImageCaptureUseCase(Map<String, Object> options) {
        super(options);
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        executor.execute(() -> {
            if (camera == null) {
                callback.onError(new IllegalStateException("Not bound to a valid Camera"));
                return;
            }
            Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            picture.eraseColor(camera.lensFacing == LensSelector.LENS_FACING_BACK ? Color.BLUE : Color.GREEN);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            new Canvas(picture).drawRect(240, 160, 400, 320, paint);
            try (OutputStream out = new FileOutputStream(options.file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                callback.onImageSaved(new OutputFileResults(options.file));
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    /** Where takePicture writes. */
    public static class OutputFileOptions {
        public final File file;

        public OutputFileOptions(File file) {
            this.file = file;
        }
    }

    public static class OutputFileResults {
        public final File file;

        public OutputFileResults(File file) {
            this.file = file;
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults results);

        void onError(Exception exception);
    }

    public static class Builder {
        public final Config config = new Config();

        public ImageCaptureUseCase build() {
            return new ImageCaptureUseCase(config.options);
        }
    }
}
