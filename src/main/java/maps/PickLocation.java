package maps;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.belbeza.lucid.mobile.app.views.location.LocationPickerActivity;
import com.google.android.gms.maps.model.LatLng;

/**
 * Opens the map location picker at the given point (or none); the result is the picked point, or
 * null when cancelled.
 */
public class PickLocation extends ActivityResultContract<LatLng, LatLng> {

    public final int kind;

    public PickLocation(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, LatLng input) {
        Intent intent = new Intent(context, LocationPickerActivity.class);
        // The same extra key carries the start point in and the picked point back; input may be
        // null for no start point.
        intent.putExtra("_lat_lng", input);
        return intent;
    }

    @Override
    public LatLng parseResult(int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK; any other code, or no data, counts as cancelled and gives
        // null.
        return resultCode == -1 && intent != null ? (LatLng) intent.getParcelableExtra("_lat_lng") : null;
    }
}
