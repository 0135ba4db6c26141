/*
 * Dispatches a click by the kind code given at construction; target must be the type that kind
 * expects, or the cast in onClick throws ClassCastException. Kinds 0 to 4 go to the differences
 * list, features adapter, preview fragment, image grid and search screens, and any other kind,
 * negative ones included, asks for camera permission through a post fragment's activity.
 */
package app.input;

import android.Manifest;
import android.util.Log;
import android.view.View;

import com.belbeza.lucid.mobile.app.ui.DifferencesListActivity;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.images.capture.fragments.PreviewFragment;
import com.belbeza.lucid.mobile.app.views.search.SearchActivity;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.imagegrid.ImageGridAdapter;
import androidx.core.app.ActivityCompat;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                DifferencesListActivity activity = (DifferencesListActivity) target;

                // For kind 0 only the calculate button acts; clicks on any other view fall through
                // to break.
                if (v.getId() == R.id.calculate_button) {
                    Log.d(activity.logTag, "calculate differences...");
                    // The error shows only when both counts are below two; e.g. one selected id
                    // with three list items still goes on to calculate.
                    if (activity.selectedEntityIds.size() < 2 && activity.adapter.getCount() < 2) {
                        activity.showError(activity.getString(R.string.differences_error_minimum));
                        break;
                    }

                    // The task is an inner class of the activity, and its entity ids must be set
                    // before execute.
                    DifferencesListActivity.CalculateDifferencesTask task = activity.new CalculateDifferencesTask(activity);
                    task.entityIds = activity.getSelectedEntityIds();
                    task.execute();
                }
                break;
            }
            case 1: {
                FeaturesAdapterNew adapter = (FeaturesAdapterNew) target;
                FeaturesAdapterNew.handleItemClick(adapter, v);
                break;
            }
            case 2: {
                PreviewFragment fragment = (PreviewFragment) target;
                // Kind 2 treats the click as a back press on the host activity.
                fragment.requireActivity().onBackPressed();
                break;
            }
            case 3: {
                ImageGridAdapter adapter = (ImageGridAdapter) target;
                ImageGridAdapter.handleClick(adapter, v);
                break;
            }
            case 4: {
                SearchActivity activity = (SearchActivity) target;
                activity.onViewClicked(v);
                break;
            }
            default: {
                PostFragment fragment = (PostFragment) target;
                // Request code 2004 comes back in the activity's permission result callback, so
                // the result can be matched to this request.
                ActivityCompat.requestPermissions(fragment.requireActivity(), new String[] { Manifest.permission.CAMERA }, 2004);
                break;
            }
        }
    }
}
