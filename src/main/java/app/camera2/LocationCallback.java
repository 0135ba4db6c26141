package app.camera2;

import android.location.Location;

import app.search.ErrorHandlerHolder;

import com.belbeza.lucid.mobile.core.model.SearchIndex;
import com.belbeza.mobile.ricedoctor.reports.ReportInputActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * One callback class serving several roles; type picks the branch. Type 6 stores the search
 * indices the search presenter loaded; type 10 keeps a location fix for the report wizard.
 */
public final class LocationCallback implements Consumer<Object> {

    public final Object target;
    public final int type;

    public LocationCallback(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    /**
     * Every value is stored as the search indices, so the target must be an ErrorHandlerHolder and
     * the value a list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object value) {
        ((ErrorHandlerHolder) target).indices = (List<SearchIndex>) value;
    }

    /** Type 10: a location fix for ReportInputActivity, kept as its last location. */
    public void onLocationChanged(Location location) {
        // Here the target must be the report activity; hasLocation is set with lastLocation so it
        // marks a usable fix.
        ReportInputActivity activity = (ReportInputActivity) target;
        activity.lastLocation = location;
        activity.hasLocation = true;
    }
}
