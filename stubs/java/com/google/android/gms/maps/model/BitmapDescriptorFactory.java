package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps API's marker images. */
public class BitmapDescriptorFactory {

    /**
     * Needs no map initialized first, unlike the Maps API.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
