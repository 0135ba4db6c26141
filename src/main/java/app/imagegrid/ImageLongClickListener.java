/*
 * Turns a long press on an image cell into entering selection mode with that image selected, by
 * calling the adapter's fragment, cast to PostFragment. It returns true, consuming the press, only
 * when it made that change. With no fragment, another view, or selection mode already on, it
 * returns false.
 */
package app.imagegrid;

import android.view.View;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.listeners.ImageGridListener;

import views.DatabaseHolder;

public final class ImageLongClickListener implements View.OnLongClickListener {
    public final ImageGridAdapter adapter;

    public ImageLongClickListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        ImageGridListener imageGridListener = adapter.fragment;
        if (imageGridListener != null) {
            PostFragment fragment = (PostFragment) imageGridListener;
            int id = view.getId();
            if (id == R.id.image_layout) {
                int tag = DatabaseHolder.getTagInt(view, R.id.position);
                // This checks the fragment's own imageAdapter, not the adapter held by this
                // listener.
                if (!fragment.imageAdapter.selectionMode) {
                    fragment.setSelectionMode(true);
                    fragment.onImageSelected(tag);
                    return true;
                }
            }
        }
        return false;
    }
}
