package com.google.android.gms.maps.model;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

/** Stand-in for the Google Maps API's map style: its JSON. */
public class MapStyleOptions {
    public final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    /** Throws Resources.NotFoundException when there is no such raw resource. */
    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        InputStream in = context.getResources().openRawResource(resourceId);
        return new MapStyleOptions(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }
}
