/*
 * Robolectric tests of the map screen: before each one a person with a unique name is posted
 * through WebServiceClient, so the map always has a marker whose values are known. Tests find that
 * marker by its Pins tag, tap it and check the extras, cut the service off to see an empty map,
 * fake a place and a geocoder for Add Poor, and switch between Help, About us and the map.
 */
package com.ixnodex.poorworld;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.ixnodex.poorworld.Activitys.AddPoorActivity;
import com.ixnodex.poorworld.Activitys.MainActivity;
import com.ixnodex.poorworld.Activitys.PoorViewActivity;
import com.ixnodex.poorworld.Models.Pins;
import com.ixnodex.poorworld.Network.WebServiceClient;
import com.ixnodex.poorworld.Utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * nanoTime makes the name differ from every earlier test's person on the same service.
     */
    private final String name = "Արամ " + System.nanoTime();

    @Before
    public void addAPerson() throws Exception {
        App.startServer();
        // Fails the test at once if the post is refused.
        assertTrue(WebServiceClient.addPins(name, "Needs a coat", 40.18, 44.51, "", "Abovyan 1"));
    }

    private MainActivity start(String lang) {
        App.language(lang);
        // setup runs onCreate; the activity's map callback runs when the looper idles, as App.map
        // does.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Marker markerOf(GoogleMap map) {
        for (Marker marker : map.getMarkers()) {
            // Tags are the Pins objects MainActivity set, so the match is on the stored name.
            if (((Pins) marker.getTag()).name.equals(name)) {
                return marker;
            }
        }
        return null;
    }

    @Test
    public void aMarkerPerStoredPersonOpensThatPerson() {
        MainActivity main = start("ARM");
        GoogleMap map = App.map(main, R.id.main_map);
        // One marker per listed person, compared with a fresh read of the list.
        assertEquals(WebServiceClient.getPins().poors.size(), map.getMarkers().size());
        Marker marker = markerOf(map);
        assertEquals(44.51, marker.getPosition().longitude, 0);
        assertEquals(R.drawable.map_pin, marker.options.getIcon().resourceId);

        // tapMarker returns the listener's result, which is true.
        assertTrue(map.tapMarker(marker));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PoorViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("PoorViewName"));
        assertEquals("Abovyan 1", intent.getStringExtra("PoorViewAddress"));
        assertEquals("Needs a coat", intent.getStringExtra("PoorViewDescriptiom"));
        // The date is set by the service, so only its start is checked.
        assertTrue(intent.getStringExtra("PoorViewDate").startsWith("20"));
        assertEquals("", intent.getStringExtra("PoorViewLink"));
        assertEquals(40.18, intent.getDoubleExtra("PoorViewLatitude", 0), 0);
        assertEquals(44.51, intent.getDoubleExtra("PoorViewLongitude", 0), 0);
    }

    @Test
    public void anUnreachableServerLeavesTheMapEmpty() {
        String url = Constants.PINS_URL;
        // Restored in finally, since Constants is shared by all tests.
        Constants.PINS_URL = "http://127.0.0.1:1/viewpoors.php";
        try {
            assertTrue(App.map(start("ARM"), R.id.main_map).getMarkers().isEmpty());
        } finally {
            Constants.PINS_URL = url;
        }
    }

    /**
     * Makes the geocoder answer one address built from the coordinates, so 40.2 and 44.5 give the
     * line Street at 40.2,44.5.
     */
    @Implements(Geocoder.class)
    public static class ShadowStreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Street at " + latitude + "," + longitude);
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShadowStreetGeocoder.class)
    public void addPoorPassesTheLastKnownPlaceAndItsAddress() {
        // Granted before the tap so reading the last known place does not throw.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = start("ARM");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.2);
        location.setLongitude(44.5);
        // Becomes the GPS provider's last known place, so the network provider is never asked.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        main.findViewById(R.id.main_add_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddPoorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(40.2, intent.getDoubleExtra("AddressLat", 0), 0);
        assertEquals(44.5, intent.getDoubleExtra("AddressLong", 0), 0);
        assertEquals("Street at 40.2,44.5", intent.getStringExtra("AddressAdd"));
        // The map screen closes itself after starting the form.
        assertTrue(main.isFinishing());
    }

    private String tap(MainActivity main, int button, int view) {
        main.findViewById(button).performClick();
        // Idling runs the fragment commit that the click queued.
        shadowOf(getMainLooper()).idle();
        return App.text(main, view);
    }

    @Test
    public void helpAboutUsAndMap() {
        MainActivity main = start("ARM");
        assertEquals("Poor World - Օգնություն", tap(main, R.id.main_help_btn, R.id.help_title));
        // Help in Armenian shows the Armenian help string resource.
        assertEquals(main.getString(R.string.help_text_hy), App.text(main, R.id.help_content));
        assertEquals("Poor World - Մեր մասին", tap(main, R.id.main_about_btn, R.id.help_title));
        // Null because the map button removed the fragment and its title view with it.
        assertNull(tap(main, R.id.main_map_btn, R.id.help_title));
    }

    @Test
    public void englishTexts() {
        MainActivity main = start("ENG");
        assertEquals("Add Poor", App.text(main, R.id.main_add_btn));
        assertEquals("Map", App.text(main, R.id.main_map_btn));
        assertEquals("About us", App.text(main, R.id.main_about_btn));
        assertEquals("Help", App.text(main, R.id.main_help_btn));
        // In English the fragment shows the English constants instead of the resource text.
        assertEquals(Constants.Eng_HELP_Text, tap(main, R.id.main_help_btn, R.id.help_content));
        assertEquals(Constants.Eng_About_us_text, tap(main, R.id.main_about_btn, R.id.help_content));
    }
}
