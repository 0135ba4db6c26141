package com.belbeza.lucid.mobile.app.views.location.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.ui.fragments.FragmentClickDispatcher;

import com.belbeza.mobile.ricedoctor_assam.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * The location picker's map, centred on the point its activity was started with ("_lat_lng", if
 * any). A tap on the map picks that point and ends the activity with it as "_lat_lng"
 * (RESULT_OK), as PickLocation reads it; the close button closes the picker without a point.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_map, container, false);
        view.findViewById(R.id.close_button).setOnClickListener(new FragmentClickDispatcher(this, 4));
        return view;
    }

    /**
     * The layout must hold a SupportMapFragment with id map_fragment, or this cast or call fails.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Without the extra the camera stays at the map's default view; 13 is the zoom level.
        LatLng start = requireActivity().getIntent().getParcelableExtra("_lat_lng");
        if (start != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 13.0F));
        }
        map.setOnMapClickListener(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The result is set before finish so the caller receives the point; any tap ends the
        // picker.
        requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("_lat_lng", latLng));
        requireActivity().finish();
    }
}
