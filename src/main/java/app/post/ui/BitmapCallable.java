/*
 * Callable that hands back the bitmap given at construction unchanged, so it can start a
 * callable-based stream without doing any work.
 */
package app.post.ui;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

public final class BitmapCallable implements Callable {
    public final Bitmap bitmap;

    public BitmapCallable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final Object call() {
        return bitmap;
    }
}
