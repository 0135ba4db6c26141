/*
 * Routes a click to one of four targets chosen by clickId at construction: 0 goes to
 * FeaturesAdapterNew.handleItemClick, 1 to a SearchActivity, 2 to a ListFragment, and any other
 * value to a fine-location permission request. owner must have the type that matches clickId, or
 * the cast throws ClassCastException.
 */
package app.listeners2;

import android.view.View;

import androidx.core.app.ActivityCompat;

import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.search.SearchActivity;
import com.belbeza.lucid.mobile.app.views.submissions.ui.list.ListFragment;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

public final class ViewClickListener implements View.OnClickListener {

    public final int clickId;

    public final Object owner;

    public ViewClickListener(Object v, int clickId) {
        this.clickId = clickId;
        this.owner = v;
    }

    @Override
    public final void onClick(View view) {
        switch (clickId) {
            case 0:
                FeaturesAdapterNew.handleItemClick((FeaturesAdapterNew) owner, view);
                break ;
            case 1: // search
                ((SearchActivity) owner).onViewClicked(view);
                break ;
            case 2: // list
                ((ListFragment) owner).onViewClicked(view);
                break ;
            // Every clickId other than 0, 1 or 2 lands here, so owner must then be a PostFragment.
            // 2005 is the request code the activity receives back with the permission result.
            default: // post: ask for the location permission
                ActivityCompat.requestPermissions(((PostFragment) owner).requireActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 2005);
                break ;
        }
    }
}
