package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings: it keeps the switches.
 */
public class UiSettings {

    public boolean gestures = true;
    public boolean zoomControls = true;
    public boolean mapToolbar = true;

    public void setAllGesturesEnabled(boolean enabled) {
        gestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }
}
