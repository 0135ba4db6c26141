/*
 * Receives the Uri picked by a content chooser and passes it to the post fragment, which adds the
 * image to the post.
 */
package callbacks;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

/**
 * A picked image is attached to the post.
 */
public final class UriResultCallback implements ActivityResultCallback<Uri> {

    public final PostFragment fragment;
    public final int kind;

    public UriResultCallback(PostFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Uri uri) {
        // A null Uri comes back when the chooser is closed without a pick, and in that case the
        // post stays unchanged.
        if (uri != null) {
            fragment.addImageFromUri(uri);
        }
    }
}
