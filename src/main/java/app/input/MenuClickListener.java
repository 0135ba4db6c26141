/*
 * Routes a click by kind to an entity pager activity, the splash screen, the features adapter, an
 * intro activity, a menu toggle row, or, for any other kind, a back press from a list fragment.
 * Target must be the type its kind expects, or the cast throws ClassCastException.
 */
package app.input;

import android.view.View;

import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ui.SplashScreenActivity;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.menu.MenuAdapter;
import com.belbeza.lucid.mobile.app.views.submissions.ui.list.ListFragment;

import java.util.Timer;

public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MenuClickListener(Object target, int kind) {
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
                SplashScreenActivity activity = (SplashScreenActivity) target;
                Timer timer = activity.timer;

                // Without a timer the click still moves on through showNextScreen; timerExpired is
                // set only when a running timer was cancelled.
                if (timer != null) {
                    timer.cancel();
                    activity.timerExpired = true;
                }
                activity.showNextScreen();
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
                MenuAdapter.ToggleViewHolder holder = (MenuAdapter.ToggleViewHolder) target;
                // The current checked state is read and its inverse set, so each click flips the
                // toggle once.
                boolean isEnabled = holder.toggle.isChecked();
                holder.toggle.setChecked(!isEnabled);
                break;
            }
            default: {
                ListFragment fragment = (ListFragment) target;
                // Kind 5 and every other unlisted kind treat the click as a back press.
                fragment.requireActivity().onBackPressed();
            }
        }
    }
}
