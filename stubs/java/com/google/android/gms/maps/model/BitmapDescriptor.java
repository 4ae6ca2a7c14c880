package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps API's marker image: the drawable resource it comes from. */
public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
