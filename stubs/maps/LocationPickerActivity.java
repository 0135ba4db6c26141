package maps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Google Maps location picker that PickLocation opens: a map (the
 * SupportMapFragment stand-in) centred on the given point; a tap on the map picks that point and
 * returns it as "_lat_lng" with RESULT_OK.
 */
public class LocationPickerActivity extends AppCompatActivity {

    public SupportMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapFragment = new SupportMapFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mapFragment).commitNow();
        LatLng start = getIntent().getParcelableExtra("_lat_lng");
        mapFragment.getMapAsync(map -> {
            if (start != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 13.0F));
            }
            map.setOnMapClickListener(latLng -> {
                setResult(Activity.RESULT_OK, new Intent().putExtra("_lat_lng", latLng));
                finish();
            });
        });
    }
}
