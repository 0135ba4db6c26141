package location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * The listener a screen registers with the LocationManager; subclasses pass each fix on to their
 * callback.
 */
public abstract class ScreenLocationListener implements LocationListener {

    public final Context context;
    public boolean listening = false;

    protected ScreenLocationListener(Context context) {
        this.context = context;
    }

    /**
     * Uses the context passed in, not the stored one; the cast holds because LOCATION_SERVICE
     * returns a LocationManager.
     */
    public LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
