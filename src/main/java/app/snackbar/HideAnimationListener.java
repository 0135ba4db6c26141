package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * A custom {@link AnimatorListenerAdapter} that fades out the snackbar content when the animation
 * starts and calls {@link BaseTransientBottomBar#d(int)} on the {@code BaseTransientBottomBar}
 * instance passed through the constructor when it ends.
 */
public class HideAnimationListener extends AnimatorListenerAdapter {

    public final BaseTransientBottomBar bar;
    public final int dismissEvent;

    /**
     * Creates a {@code HideAnimationListener} for the given bar.
     * @param bar a {@link BaseTransientBottomBar}.
     * @param dismissEvent the dismiss event.
     */
    public HideAnimationListener(BaseTransientBottomBar bar, int dismissEvent) {
        this.bar = bar;
        this.dismissEvent = dismissEvent;
    }

    @Override
    public void onAnimationStart(Animator animator) {

        SnackbarContentLayout contentLayout = (SnackbarContentLayout) bar.d_3;

        // No delay on hide, so the content fades out for 180 ms from the moment the bar starts its
        // exit animation.
        long delay = 0;
        long duration = 180;

        // Alpha is forced to 1 first so an interrupted show fade does not leave the content partly
        // transparent when the hide starts.
        contentLayout.h.setAlpha(1f);
        contentLayout.h.animate().alpha(0f).setDuration(duration).setStartDelay(delay).start();

        // Only a visible second child is faded; a hidden one stays as it is.
        if (contentLayout.i.getVisibility() == View.VISIBLE) {
            contentLayout.i.setAlpha(1f);
            contentLayout.i.animate().alpha(0f).setDuration(duration).setStartDelay(delay).start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The stored dismiss event is passed on unchanged once the exit animation ends.
        bar.d(dismissEvent);
    }
}
