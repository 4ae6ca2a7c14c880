package com.google.android.gms.maps;

/** Stand-in for the Google Maps API's UI settings: it keeps what it is given. */
public class UiSettings {
    private boolean zoomControlsEnabled;

    /**
     * Only stores the flag; no zoom buttons appear, unlike the Maps API.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
