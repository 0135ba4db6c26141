package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptor: the default marker's hue. */
public class BitmapDescriptor {

    public final float hue;

    public BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
