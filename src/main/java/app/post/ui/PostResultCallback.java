/*
 * Delivers results to the post fragment. onActivityResult takes a Uri from an activity result and
 * refreshes the image adapter. onLocationUpdated decides whether a new fix should replace the
 * fragment's last location, and if so stores it there and refreshes the location text.
 */
package app.post.ui;

import android.location.Location;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

import java.util.Objects;

import logging.Logger;

public final class PostResultCallback implements ActivityResultCallback {
    public final PostFragment fragment;

    public PostResultCallback(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void onLocationUpdated(Location location) {
        Location currentLocation = fragment.lastLocation;
        boolean useNewLocation = true;
        // With no previous location, the new one is always taken.
        if (currentLocation != null) {
            // Age difference in milliseconds; beyond two minutes (120000 ms) either way, time
            // alone decides: a far newer fix is taken and a far older one is dropped.
            long ageDelta = location.getTime() - currentLocation.getTime();
            boolean locationIsFarNewer = ageDelta > 120000;
            boolean locationIsFarOlder = ageDelta < -120000;
            boolean locationIsNewer = ageDelta > 0;
            if (!locationIsFarNewer) {
                if (!locationIsFarOlder) {
                    // Accuracy is a radius in meters, so a positive delta means the new fix is
                    // less accurate; the int cast drops fractions, so a 0.5 m difference counts as
                    // equal.
                    int accuracyDelta = (int) (location.getAccuracy() - currentLocation.getAccuracy());
                    boolean locationIsLessAccurate = accuracyDelta > 0;
                    boolean locationIsMoreAccurate = accuracyDelta < 0;
                    boolean locationIsSignificantlyLessAccurate = accuracyDelta > 200;
                    String locationProvider = location.getProvider();
                    String currentLocationProvider = currentLocation.getProvider();
                    boolean isFromSameProvider = locationProvider == null ? currentLocationProvider == null : locationProvider.equals(currentLocationProvider);
                    // A more accurate fix keeps the default true, even if it is older within the
                    // two-minute window.
                    if (!locationIsMoreAccurate) {
                        // For example, a fix 30 s newer and 50 m less accurate is taken only from
                        // the same provider; one 300 m less accurate is never taken; a newer fix
                        // of equal accuracy is always taken; an older fix of equal accuracy is
                        // dropped.
                        useNewLocation = locationIsNewer && !locationIsLessAccurate || locationIsNewer && !locationIsSignificantlyLessAccurate && isFromSameProvider;
                    }
                } else {
                    useNewLocation = false;
                }
            }
        }
        if (useNewLocation) {
            Logger.debug("onLocationUpdated: %s", location);
            fragment.lastLocation = location;
            fragment.updateLocationText();
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        PostFragment fragment = this.fragment;
        Uri uri = (Uri) obj;
        int i = PostFragment.PLACEHOLDER_CODE;
        Objects.requireNonNull(fragment);
        Logger.debug("onImageCrop, uri: %s", uri);
        // A null result only logs; the image adapter is not refreshed.
        if (uri != null) {
            fragment.imageAdapter.notifyDataSetChanged();
        }
    }
}
