/*
 * A tap asks for fine location through the fragment's activity with request code 2005. The user's
 * answer therefore reaches that activity's onRequestPermissionsResult under that code.
 */
package rationale;

import android.view.View;

import androidx.core.app.ActivityCompat;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

/**
 * "OK" on the location rationale: the permission is asked for.
 */
public final class LocationRationaleListener implements View.OnClickListener {

    public final PostFragment fragment;
    public final int kind;

    public LocationRationaleListener(PostFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ActivityCompat.requestPermissions(fragment.requireActivity(),
                new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 2005);
    }
}
