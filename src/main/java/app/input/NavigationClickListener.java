/*
 * Routes a click by kind to an entity pager activity, the features adapter, an intro activity, a
 * menu link row, the settings adapter's listener, or, for any other kind, a submission row. Target
 * must be the type its kind expects, or the cast throws ClassCastException.
 */
package app.input;

import android.view.View;

import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.menu.MenuAdapter;
import com.belbeza.lucid.mobile.app.views.settings.adapter.SettingsAdapter;

import app.submissions.SubmissionAdapter;

public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public NavigationClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                EntityPagerActivity activity = (EntityPagerActivity) target;
                activity.onViewClicked(v);
                break;
            }
            case 1: {
                FeaturesAdapterNew adapter = (FeaturesAdapterNew) target;
                FeaturesAdapterNew.handleItemClick(adapter, v);
                break;
            }
            case 2: {
                IntroContentActivity activity = (IntroContentActivity) target;
                activity.onViewClicked(v);
                break;
            }
            case 3: {
                MenuAdapter.LinkViewHolder holder = (MenuAdapter.LinkViewHolder) target;
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is not
                // bound to a position, and that value goes to the menu adapter as is.
                MenuAdapter.onItemSelected(holder.adapter, holder.getAdapterPosition());
                break;
            }
            case 4: {
                SettingsAdapter adapter = (SettingsAdapter) target;
                // With no settings listener the click is dropped.
                if (adapter.listener != null) adapter.listener.onViewClicked(v);
                break;
            }
            default: {
                SubmissionAdapter.SubmissionViewHolder holder = (SubmissionAdapter.SubmissionViewHolder) target;
                SubmissionAdapter adapter = holder.adapter;
                int position = holder.getAdapterPosition();
                // The row's position is passed with the clicked view; with no holderFactory set
                // nothing happens.
                if (adapter.holderFactory != null) {
                    adapter.holderFactory.onViewSelected(position, v);
                }
            }
        }
    }
}
