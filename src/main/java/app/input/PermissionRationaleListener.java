/*
 * Routes a click by kind to an entity pager activity, an entity grid cell, the features adapter,
 * an intro activity, a menu button row, the settings adapter's listener, or, for any other kind, a
 * location permission request. Target must be the type its kind expects, or the cast throws
 * ClassCastException.
 */
package app.input;

import android.Manifest;
import android.view.View;

import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesGridAdapter;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.menu.MenuAdapter;
import com.belbeza.lucid.mobile.app.views.settings.adapter.SettingsAdapter;
import com.belbeza.mobile.ricedoctor.reports.ReportInputActivity;

import androidx.core.app.ActivityCompat;

public final class PermissionRationaleListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public PermissionRationaleListener(Object target, int kind) {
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
                EntitiesGridAdapter.GridViewHolder holder = (EntitiesGridAdapter.GridViewHolder) target;
                EntitiesGridAdapter adapter = holder.adapter;
                // The position is read at click time, so it reflects the holder's current place in
                // the adapter; the click is dropped when no listener is set.
                int position = holder.getAdapterPosition();
                if (adapter.listener != null) {
                    adapter.listener.onViewSelected(position, v);
                }
                break;
            }
            case 2: {
                FeaturesAdapterNew adapter = (FeaturesAdapterNew) target;
                FeaturesAdapterNew.handleItemClick(adapter, v);
                break;
            }
            case 3: {
                IntroContentActivity activity = (IntroContentActivity) target;
                activity.onViewClicked(v);
                break;
            }
            case 4: {
                MenuAdapter.ButtonViewHolder holder = (MenuAdapter.ButtonViewHolder) target;
                // The button row reports through the same onItemSelected path as link rows, with
                // its own adapter and position.
                MenuAdapter.onItemSelected(holder.adapter, holder.getAdapterPosition());
                break;
            }
            case 5: {
                SettingsAdapter adapter = (SettingsAdapter) target;
                if (adapter.listener != null) adapter.listener.onViewClicked(v);
                break;
            }
            default: {
                ReportInputActivity activity = (ReportInputActivity) target;
                // Request code 1 comes back in the activity's permission result callback, so that
                // result can be matched to this fine location request.
                ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
                break;
            }
        }
    }
}
