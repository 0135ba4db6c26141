/*
 * Switch listener for the post screen's location section that shows or hides the location layout
 * and starts or stops location updates to match.
 */
package app.post.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

public final class ToggleVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final PostFragment fragment;

    public ToggleVisibilityListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean visible) {
        int i = PostFragment.PLACEHOLDER_CODE;
        // Updates start only when the section is shown and useMapLocation is false. Hiding the
        // section, or showing it while useMapLocation is set, stops them.
        if (visible && !fragment.useMapLocation) {
            fragment.startListeningForLocation();
        } else {
            fragment.stopListeningForLocation();
        }
        fragment.binding.content.locationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
