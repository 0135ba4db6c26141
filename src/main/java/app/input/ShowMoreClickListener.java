/*
 * Routes a click by kind to an entity fragment, a remaining fragment, a features history row, a
 * camera capture, a crop fragment, an image grid's show-more action, or, for any other kind, a
 * search results adapter's listener. Target must be the type its kind expects, or the cast throws
 * ClassCastException.
 */
package app.input;

import android.os.Build;
import android.view.View;

import com.belbeza.lucid.mobile.app.ui.EntityFragment;
import com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;
import com.belbeza.lucid.mobile.app.views.images.crop.ImageCropFragment;
import com.belbeza.lucid.mobile.app.views.search.adapter.SearchResultsAdapter;

import app.camera.CameraController;
import app.camera2.DelayedTask;
import app.camera3.ImageSaveCallback;
import app.imagegrid.ImageGridAdapter;
import app.listeners.ViewClickListener;

import java.io.File;
import java.io.IOException;

public final class ShowMoreClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ShowMoreClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                EntityFragment fragment = (EntityFragment) target;
                fragment.onViewClicked(v);
                break;
            }
            case 1: {
                RemainingFragment fragment = (RemainingFragment) target;
                fragment.onViewClicked(v);
                break;
            }
            case 2: {
                FeaturesAdapterNew.HistoryViewHolder holder = (FeaturesAdapterNew.HistoryViewHolder) target;
                // Re-dispatches the click to the row's own itemView, so the row's listener handles
                // it.
                holder.itemView.performClick();
                break;
            }
            case 3: {
                CameraFragment fragment = (CameraFragment) target;
                try {
                    // The picture is written to this new file; metadata mirrors it horizontally
                    // when the front camera is in use, and ImageSaveCallback receives the result
                    // on cameraExecutor.
                    File file = fragment.createImageFile();
                    CameraController.Metadata metadata = new CameraController.Metadata();
                    metadata.reversedHorizontal = fragment.cameraOptions.frontFacing;
                    CameraController.OutputFileOptions options = new CameraController.OutputFileOptions(file, null, null, null, null, metadata);
                    fragment.imageCapture.takePicture(options, fragment.cameraExecutor, new ImageSaveCallback(fragment, file));
                } catch (IOException e) {
                    // no image file could be created, so nothing is captured
                }
                // This step runs whether or not capture started: on API 23 and above a delayed
                // task of kind 7 is posted to the root view 100 ms later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    fragment.binding.rootView.postDelayed(new DelayedTask(fragment, 7), 100);
                }
                break;
            }
            case 4: {
                ImageCropFragment fragment = (ImageCropFragment) target;
                fragment.onViewClicked(v);
                break;
            }
            case 5: {
                ImageGridAdapter adapter = (ImageGridAdapter) target;
                int maxCount = adapter.maxCount;
                // Expands only when the grid is limited to a positive count below the data size;
                // e.g. maxCount 6 with 10 items marks item 5 changed and inserts 4 items from 6.
                if ((maxCount > 0 && maxCount < adapter.getDataCount())) {
                    int startIndex = adapter.maxCount;
                    // Setting -1 fails the positive test, so the expansion runs once.
                    adapter.maxCount = -1;
                    // The last cell shown under the old limit is redrawn now that the limit is
                    // gone.
                    adapter.notifyItemChanged(startIndex - 1);
                    int urlCount = adapter.getDataCount() - startIndex;
                    adapter.notifyItemRangeInserted(startIndex, urlCount);
                }
                break;
            }
            default: {
                SearchResultsAdapter adapter = (SearchResultsAdapter) target;
                ViewClickListener listener = adapter.clickListener;
                // With no listener set the click is dropped.
                if (listener != null) listener.onViewClicked(v);
            }
        }
    }
}
