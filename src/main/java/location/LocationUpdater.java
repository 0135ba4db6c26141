package location;

import android.content.Context;
import android.location.Location;

import app.camera2.LocationCallback;

/**
 * The report wizard's location listener; each fix goes on to its callback.
 */
public class LocationUpdater extends ScreenLocationListener {

    public LocationCallback callback;

    public LocationUpdater(Context context) {
        super(context);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes that arrive while no callback is set are dropped, not kept for later.
        if (callback != null) {
            callback.onLocationChanged(location);
        }
    }
}
