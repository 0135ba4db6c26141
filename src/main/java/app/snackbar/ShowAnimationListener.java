package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * A custom {@link AnimatorListenerAdapter} that fades in the snackbar content when the animation
 * starts and calls {@link BaseTransientBottomBar#e()} on the {@code BaseTransientBottomBar}
 * instance passed through the constructor when it ends.
 */
public class ShowAnimationListener extends AnimatorListenerAdapter {

    public final BaseTransientBottomBar bar;

    /**
     * Creates a {@code ShowAnimationListener} for the given bar.
     * @param bar a {@link BaseTransientBottomBar}.
     */
    public ShowAnimationListener(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animator) {

        SnackbarContentLayout contentLayout = (SnackbarContentLayout) bar.d_3;

        // Content fades in 70 ms after the bar's own animation starts and takes 180 ms, so it is
        // fully opaque 250 ms after the start.
        long delay = 70;
        long duration = 180;

        // Alpha is reset to 0 before animating so the fade always starts from invisible, even if
        // an earlier fade was interrupted.
        contentLayout.h.setAlpha(0f);
        contentLayout.h.animate().alpha(1f).setDuration(duration).setStartDelay(delay).start();

        // The second child is faded only while visible; a hidden one is left untouched.
        if (contentLayout.i.getVisibility() == View.VISIBLE) {
            contentLayout.i.setAlpha(0f);
            contentLayout.i.animate().alpha(1f).setDuration(duration).setStartDelay(delay).start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Runs only once the bar's own animation has finished, not when the content fades finish.
        bar.e();
    }
}
