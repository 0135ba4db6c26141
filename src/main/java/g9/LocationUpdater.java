package g9;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import app.camera2.LocationCallback;

/**
 * The listener a screen registers with the LocationManager; each fix goes on to its callback.
 */
public class LocationUpdater implements LocationListener {

    public final Context context;
    public boolean listening = false;
    public LocationCallback callback;

    public LocationUpdater(Context context) {
        this.context = context;
    }

    public LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (callback != null) {
            callback.onLocationChanged(location);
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
