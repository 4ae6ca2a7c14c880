/*
 * Shows one person's details and location, all passed as intent extras: labelled text fields, an
 * optional photo loaded with Picasso, and a map with a single pin. onCreate requests the map
 * asynchronously, reads the extras into fields and fills the views. When the map is ready,
 * onMapReady places the marker and moves the camera using the same coordinate fields. The back
 * button just finishes, returning to whichever screen started this one.
 */
package com.ixnodex.poorworld.Activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnodex.poorworld.R;
import com.ixnodex.poorworld.Utils.Constants;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

public class PoorViewActivity extends AppCompatActivity implements OnMapReadyCallback {
    TextView show_poor_name, show_poor_address, show_poor_description, show_poor_date;
    ImageView show_poor_image;
    ImageButton show_poor_back_btn;
    private GoogleMap mMap;

    /**
     * Fallback coordinates, kept when the latitude or longitude extra is missing or exactly 0.0.
     */
    double mLat = 44.5320;
    double mLong = 45.234;

    /**
     * Empty defaults mean a missing extra appends nothing to its label and leaves link at length
     * 0, which hides the photo.
     */
    String name = "";
    String address = "";
    String description = "";
    String date = "";
    String link = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poor_view);

        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.show_poor_map);
        // getMapAsync later calls onMapReady on this activity, which reads mLat and mLong as they
        // stand at that time.
        supportMapFragment.getMapAsync(this);

        show_poor_name = findViewById(R.id.show_poor_name);
        show_poor_address = findViewById(R.id.show_poor_address);
        show_poor_description = findViewById(R.id.show_poor_description);
        show_poor_date = findViewById(R.id.show_poor_date);
        show_poor_image = findViewById(R.id.show_poor_image);
        show_poor_back_btn = findViewById(R.id.show_poor_back_btn);

        // This must come before the values are appended below, because setLanguage replaces the
        // label text, and calling it later would erase the values.
        setLanguage();

        if(getIntent().getExtras().getString("PoorViewAddress") != null){
            address = getIntent().getExtras().getString("PoorViewAddress");
        }
        if(getIntent().getExtras().getString("PoorViewName") != null){
            name = getIntent().getExtras().getString("PoorViewName");
        }
        // The key is read as PoorViewDescriptiom; a sender using any other spelling leaves
        // description empty.
        if(getIntent().getExtras().getString("PoorViewDescriptiom") != null){
            description = getIntent().getExtras().getString("PoorViewDescriptiom");
        }
        if(getIntent().getExtras().getString("PoorViewDate") != null){
            date = getIntent().getExtras().getString("PoorViewDate");
        }
        if(getIntent().getExtras().getString("PoorViewLink") != null){
            link = getIntent().getExtras().getString("PoorViewLink");
        }
        // Example: with no PoorViewLatitude extra, getDouble gives 0.0, the check fails, and mLat
        // stays 44.5320.
        if(getIntent().getExtras().getDouble("PoorViewLatitude") != 0.0){
            mLat = getIntent().getExtras().getDouble("PoorViewLatitude");
        }
        if(getIntent().getExtras().getDouble("PoorViewLongitude") != 0.0){
            mLong = getIntent().getExtras().getDouble("PoorViewLongitude");
        }

        // Each view already holds its label, from the layout or from setLanguage, and the value is
        // appended to it; with English on and name X, the view shows Constants.Eng_Name + " : X".
        show_poor_name.setText(show_poor_name.getText().toString()+name);
        show_poor_address.setText(show_poor_address.getText().toString()+address);
        show_poor_description.setText(show_poor_description.getText().toString()+description);
        show_poor_date.setText(show_poor_date.getText().toString()+date);

        if(link.length() > 0){
            Picasso.with(this).load(link).into(show_poor_image);
        }else{
            // GONE removes the image from the layout entirely, so no empty space is left where the
            // photo would be.
            show_poor_image.setVisibility(View.GONE);
        }

        show_poor_back_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only finishes, with no new activity started, so the screen underneath comes back
                // as it was.
                finish();
                overridePendingTransition(R.anim.enter, R.anim.leave);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // The custom style is applied before the marker and camera are set up; if it fails, the
        // map keeps its default look.
        setMapStyle(this, mMap);



        mMap.getUiSettings().setZoomControlsEnabled(true);
        LatLng latLong = new LatLng(mLat, mLong);
        mMap.addMarker(new MarkerOptions().position(latLong).icon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_pin)));

        // Zoom 15 with tilt 0 centres a flat, top-down view on the pin; animateCamera moves there
        // smoothly instead of jumping.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLong)
                .zoom(15f).tilt(0).build();

        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Customise the styling of the base map using a JSON object defined
     * in a raw resource file. MainActivity's map takes the same style.
     */
    static void setMapStyle(Context context, GoogleMap map) {
        try {
            // loadRawResourceStyle throws NotFoundException when the raw resource is absent, and
            // setMapStyle returns false when the JSON cannot be parsed; both cases are only
            // logged.
            boolean success = map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.style_json));

            if (!success) {
                Log.e("MAPTAG", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("MAPTAG", "Can't find style. Error: ", e);
        }
    }

    /**
     * Only the exact stored value ENG replaces the four labels with English text ending in " : ";
     * any other value keeps the layout labels.
     */
    public void setLanguage(){
        SharedPreferences sharedpreferences = getSharedPreferences(Constants.My_PREFERENCES, Context.MODE_PRIVATE);
        if(sharedpreferences.getString("LANG", "").equals("ENG")){
            show_poor_name.setText(Constants.Eng_Name+" : ");
            show_poor_address.setText(Constants.Eng_Address+" : ");
            show_poor_description.setText(Constants.Eng_About_Him+" : ");
            show_poor_date.setText(Constants.Eng_Added+" : ");
        }
    }
}
