package location;

import android.content.Context;
import android.location.Location;

import app.post.ui.PostResultCallback;

/**
 * The post screen's location listener; each fix goes on to its callback, which keeps the better one.
 */
public class LocationTracker extends ScreenLocationListener {

    /**
     * The provider is only stored, and every fix is passed on whatever its provider.
     */
    public String provider;
    public PostResultCallback callback;

    public LocationTracker(Context context) {
        super(context);
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes that arrive before a callback is set are dropped.
        if (callback != null) {
            callback.onLocationUpdated(location);
        }
    }
}
