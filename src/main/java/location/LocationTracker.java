package location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import app.post.ui.PostResultCallback;

/**
 * The listener the post screen registers with the LocationManager; each fix goes on to its
 * callback, which keeps the better one.
 */
public class LocationTracker implements LocationListener {

    public final Context context;
    public boolean listening = false;
    public String provider;
    public PostResultCallback callback;

    public LocationTracker(Context context) {
        this.context = context;
    }

    public LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (callback != null) {
            callback.onLocationUpdated(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
