package com.google.android.gms.maps;

/** Stand-in for the Google Maps API, whose map is drawn by Google Play services (absent here). */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
