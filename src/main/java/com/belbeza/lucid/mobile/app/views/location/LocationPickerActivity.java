package com.belbeza.lucid.mobile.app.views.location;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belbeza.lucid.mobile.app.views.location.fragments.MapFragment;

/**
 * The location picker that PickLocation opens: hosts the map screen (MapFragment), which returns
 * the tapped point.
 */
public class LocationPickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores MapFragment itself; adding one again
            // would stack a second map.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MapFragment()).commit();
        }
    }
}
