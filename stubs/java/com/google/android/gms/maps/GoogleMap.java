package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps API's map (drawn by Google Play services, absent here): it keeps
 * what it is given, and tapMarker taps a marker as a finger would.
 */
public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener onMarkerClickListener;
    private String mapStyle;
    private CameraPosition cameraPosition;

    /** Returns false, and keeps the style it had, when the style JSON does not parse. */
    public boolean setMapStyle(MapStyleOptions style) {
        try {
            new JSONArray(style.json);
        } catch (JSONException e) {
            return false;
        }
        mapStyle = style.json;
        return true;
    }

    public String getMapStyle() {
        return mapStyle;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public boolean tapMarker(Marker marker) {
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    public void animateCamera(CameraUpdate update) {
        // The camera jumps to the new position at once; the Maps API moves it over an animation.
        cameraPosition = update.position;
    }
}
