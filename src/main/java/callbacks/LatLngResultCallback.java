/*
 * Receives the point picked on the map, stores it on the post fragment as its location, then
 * refreshes the fragment's location text.
 */
package callbacks;

import android.location.Location;

import androidx.activity.result.ActivityResultCallback;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * The point picked on the map becomes the post's location.
 */
public final class LatLngResultCallback implements ActivityResultCallback<LatLng> {

    public final PostFragment fragment;

    public LatLngResultCallback(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(LatLng latLng) {
        if (latLng == null) {
            // A null result leaves the fragment's current location and flag as they were.
            return;
        }
        Location location = new Location("map");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        // The location's time is the moment the point was received here.
        location.setTime(System.currentTimeMillis());
        fragment.useMapLocation = true;
        fragment.lastLocation = location;
        fragment.updateLocationText();
    }
}
