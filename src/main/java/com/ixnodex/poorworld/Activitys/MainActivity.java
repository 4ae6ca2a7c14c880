/*
 * Builds the map screen in onCreate: it asks the map fragment for its map, finds the four buttons,
 * applies the stored language and wires each button. The map arrives later in onMapReady, which
 * fetches the pins from the web service, adds one marker per pin with the Pins object as its tag,
 * and reads that tag back on a tap to fill the extras for PoorViewActivity. Help and About us
 * share one fragment slot and differ only by the static Constants.fromHelp flag, set just before
 * the fragment is made. Add Poor hands the last known place and its street address to
 * AddPoorActivity and closes this screen.
 */
package com.ixnodex.poorworld.Activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ixnodex.poorworld.Fragments.HelpFragment;
import com.ixnodex.poorworld.Models.GetPins;
import com.ixnodex.poorworld.Models.Pins;
import com.ixnodex.poorworld.Network.WebServiceClient;
import com.ixnodex.poorworld.R;
import com.ixnodex.poorworld.Utils.Constants;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

/**
 * The map of people: a marker per entry that the web service lists, each opening that person's
 * details. The buttons add a person at the device's place, show Help or About us, or the map again.
 */
public class MainActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Assigned in onCreate before setLanguage runs, which sets their texts when English is stored.
     */
    Button main_add_btn, main_map_btn, main_about_btn, main_help_btn;
    /**
     * Null until onMapReady; only that callback and the listener it installs use it.
     */
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.main_map);
        // Markers are added only when the map is delivered to onMapReady, after onCreate has
        // returned.
        supportMapFragment.getMapAsync(this);

        main_add_btn = findViewById(R.id.main_add_btn);
        main_map_btn = findViewById(R.id.main_map_btn);
        main_about_btn = findViewById(R.id.main_about_btn);
        main_help_btn = findViewById(R.id.main_help_btn);

        // Must stay after the findViewById calls, since it writes to the button fields.
        setLanguage();

        main_add_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // AddPoorActivity reads its extras without a check, so the address is always put.
                Intent intent = new Intent(MainActivity.this, AddPoorActivity.class);
                intent.putExtra("AddressAdd", "");
                try {
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    // GPS is tried first; the network provider is read only when GPS has no last
                    // fix.
                    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location == null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                    // With no place at all, the latitude and longitude extras are left out and the
                    // address stays empty.
                    if (location != null) {
                        intent.putExtra("AddressLat", location.getLatitude());
                        intent.putExtra("AddressLong", location.getLongitude());
                        // Asks for at most one result and uses only its first address line.
                        List<Address> addresses = new Geocoder(MainActivity.this)
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            intent.putExtra("AddressAdd", addresses.get(0).getAddressLine(0));
                        }
                    }
                } catch (SecurityException | IOException e) {
                    // Without the location permission or a geocoder the form opens without them.
                    Log.e("LOCATION", "No location or address", e);
                }
                startActivity(intent);
                // This screen is closed, so the form starts MainActivity again when it goes back,
                // as the tests check.
                finish();
                // Called right after startActivity so the enter and leave animations apply to this
                // switch.
                overridePendingTransition(R.anim.enter, R.anim.leave);
            }
        });

        main_help_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // True makes the fragment show Help; the About us button sets false before the
                // same call.
                Constants.fromHelp = true;
                showHelp();
            }
        });

        main_about_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Constants.fromHelp = false;
                showHelp();
            }
        });

        main_map_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no fragment in the slot the tap does nothing; removing it takes the help
                // views off the screen.
                Fragment helpFragment = getSupportFragmentManager().findFragmentById(R.id.help_container);
                if (helpFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(helpFragment).commit();
                }
            }
        });
    }

    /**
     * HelpFragment reads Constants.fromHelp when its view is made, so it is set before this.
     */
    private void showHelp() {
        // Replace, not add, so switching between Help and About us never stacks fragments; the
        // commit runs later on the main thread.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.help_container, new HelpFragment()).commit();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        PoorViewActivity.setMapStyle(this, mMap);

        // A failed request gives no pins, and the map stays empty
        GetPins getPins = WebServiceClient.getPins();
        // Checks the answer and its list separately; either one null skips the markers.
        if (getPins != null && getPins.poors != null) {
            for (Pins pin : getPins.poors) {
                Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(pin.latitude, pin.longitude))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)));
                // The tag keeps the whole pin, so a tap needs no second request.
                marker.setTag(pin);
            }
        }

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                // Every marker here got a Pins tag above, so the cast matches.
                Pins pin = (Pins) marker.getTag();
                Intent intent = new Intent(MainActivity.this, PoorViewActivity.class);
                intent.putExtra("PoorViewName", pin.name);
                intent.putExtra("PoorViewAddress", pin.address);
                intent.putExtra("PoorViewDescriptiom", pin.description);
                intent.putExtra("PoorViewDate", pin.date);
                intent.putExtra("PoorViewLink", pin.link);
                intent.putExtra("PoorViewLatitude", pin.latitude);
                intent.putExtra("PoorViewLongitude", pin.longitude);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.leave);
                // True consumes the tap, so the map's default marker behaviour does not run.
                return true;
            }
        });
    }

    /**
     * Only a stored "ENG" switches texts; any other value keeps the layout's Armenian ones.
     */
    public void setLanguage(){
        // Same preferences file and LANG key that the tests' App.language writes.
        SharedPreferences sharedpreferences = getSharedPreferences(Constants.My_PREFERENCES, Context.MODE_PRIVATE);
        if(sharedpreferences.getString("LANG", "").equals("ENG")){
            main_add_btn.setText(Constants.Eng_ADD);
            main_map_btn.setText(Constants.Eng_MAP);
            main_about_btn.setText(Constants.Eng_About);
            main_help_btn.setText(Constants.Eng_Help);
        }
    }
}
