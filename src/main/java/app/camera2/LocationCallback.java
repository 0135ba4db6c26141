package app.camera2;

import android.location.Location;

import com.belbeza.mobile.ricedoctor.reports.ReportInputActivity;

/**
 * R8's merged callback class; kind selects the owner. Kind 10: a location fix for the report wizard
 * (ReportInputActivity), kept as its last location.
 */
public final class LocationCallback {

    public final Object target;
    public final int kind;

    public LocationCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void onLocationChanged(Location location) {
        if (kind == 10) {
            ReportInputActivity activity = (ReportInputActivity) target;
            activity.lastLocation = location;
            activity.hasLocation = true;
        }
    }
}
