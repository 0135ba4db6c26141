package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' Marker. */
public class Marker {

    public final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }
}
