/*
 * Keeps at most one Snackbar on screen, remembered through a static weak reference, and routes
 * showing and dismissing through a Handler on the main looper. showSnackbar dismisses the current
 * one, if shown, before showing the new one. makeSnackbar builds a Snackbar with the app's
 * background and text colours.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.lang.ref.WeakReference;

import androidx.core.content.ContextCompat;

public class SnackbarHelper {

	public static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Weak so a finished Snackbar can be collected; getCurrent then returns null.
	 */
	public static WeakReference<Snackbar> currentSnackbar;

	public static Snackbar getCurrent() {
		Snackbar snackbar = null;
		if (currentSnackbar != null) {
			snackbar = currentSnackbar.get();
		}
		return snackbar;
	}

	public static void dismissCurrent() {
		final Snackbar snackbar = getCurrent();
		// isShown is read on the calling thread, while the dismiss itself is posted to the main
		// thread.
		if (snackbar != null && snackbar.isShown()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					snackbar.dismiss();
				}
			});
		}
	}

	public static void showSnackbar(final Snackbar newSnackbar) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				final Snackbar current = getCurrent();
				if (current != null && current.isShown()) {
					current.dismiss();
				}

				// Recorded before show, so getCurrent sees the new Snackbar straight away.
				currentSnackbar = new WeakReference<>(newSnackbar);
				newSnackbar.show();
			}
		});
	}

	public static Snackbar makeSnackbar(@NonNull View parentView, @NonNull String message, int length) {

		final int backgroundColor = ContextCompat.getColor(parentView.getContext(),
				R.color.snackbar_background_color);

		final int textColor = ContextCompat.getColor(parentView.getContext(),
				R.color.snackbar_text_color);

		final Snackbar snackbar = Snackbar.make(parentView, message, length);
		snackbar.getView().setBackgroundColor(backgroundColor);

		TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
		textView.setTextColor(textColor);

		return snackbar;
	}

}
