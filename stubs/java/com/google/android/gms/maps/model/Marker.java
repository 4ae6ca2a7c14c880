package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps API's marker: its options and the tag the app gives it. */
public class Marker {
    public final MarkerOptions options;
    private Object tag;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
