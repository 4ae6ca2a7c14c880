/*
 * Robolectric tests of the add form and a person's page, run against the local web service with
 * Armenian texts unless a test switches to English. form() and view() build each activity with the
 * same extras that MainActivity puts, and add() fills the two fields, clicks Add and returns the
 * newest dialog. Whether a person was stored is checked by reading the list back through
 * WebServiceClient.getPins, so these tests depend on the service keeping what it receives.
 */
package com.ixnodex.poorworld;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddAndViewTest {

    @Before
    public void startServer() throws Exception {
        // Called before every test: it refreshes the versions copy and leaves an already running
        // service in place.
        App.startServer();
        // Activities read the language when created, so a test that wants English sets it again
        // before building one.
        App.language("ARM");
    }

    /** The form as MainActivity's Add Poor opens it. */
    private AddPoorActivity form() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPoorActivity.class)
                .putExtra("AddressAdd", "Abovyan 1").putExtra("AddressLat", 40.18).putExtra("AddressLong", 44.51);
        // setup runs the whole start of the activity, so its views already hold the extras.
        return Robolectric.buildActivity(AddPoorActivity.class, intent).setup().get();
    }

    private AlertDialog add(AddPoorActivity form, String name, String about) {
        ((EditText) form.findViewById(R.id.poor_name_add)).setText(name);
        ((EditText) form.findViewById(R.id.poor_description_add)).setText(about);
        form.findViewById(R.id.add_add_button).performClick();
        // Requires the add to have finished within the click, with the loading view hidden again.
        assertEquals(View.GONE, form.findViewById(R.id.add_poor_loading).getVisibility());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void addingStoresThePersonAndThanks() {
        AddPoorActivity form = form();
        assertEquals("Abovyan 1", App.text(form, R.id.add_address_edittext));
        // The nanoTime suffix makes the name unique across runs against the same service, so the
        // entry found is this test's.
        String name = "Անի " + System.nanoTime();
        AlertDialog dialog = add(form, name, "Needs shoes");
        assertEquals("Շնորհակալություն", shadowOf(dialog).getTitle());

        List<Pins> poors = WebServiceClient.getPins().poors;
        // Takes the last entry, relying on the service to list a new person last.
        Pins added = poors.get(poors.size() - 1);
        assertEquals(name, added.name);
        assertEquals("Needs shoes", added.description);
        assertEquals("Abovyan 1", added.address);
        // A delta of 0 demands the exact double that was sent.
        assertEquals(40.18, added.latitude, 0);
        assertEquals(44.51, added.longitude, 0);

        // Confirming the thanks dialog starts the map and closes the form.
        App.tap(dialog, BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    @Test
    public void anEmptyFieldGivesTheErrorAndPostsNothing() {
        // Counted before the refused add, so an unchanged size proves nothing was posted.
        int stored = WebServiceClient.getPins().poors.size();
        // An empty description is enough for the error.
        AlertDialog dialog = add(form(), "Անի", "");
        assertEquals("Սխալ", shadowOf(dialog).getTitle());
        assertEquals("Ավելացնելու համար լրացրեք բոլոր դաշտերը", shadowOf(dialog).getMessage());
        assertEquals(stored, WebServiceClient.getPins().poors.size());
    }

    @Test
    public void aFailedAddHidesTheLoadingAndSaysSo() {
        String url = Constants.ADD_PINS_URL;
        // Constants is static and shared by all tests, so the URL is put back in finally even when
        // the assertion fails.
        Constants.ADD_PINS_URL = "http://127.0.0.1:1/addpoors.php";
        try {
            assertEquals("Սխալ", shadowOf(add(form(), "Անի", "Needs shoes")).getTitle());
        } finally {
            Constants.ADD_PINS_URL = url;
        }
    }

    @Test
    public void cancelGoesBackToTheMap() {
        AddPoorActivity form = form();
        form.findViewById(R.id.cancel_add_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    @Test
    public void englishLabelsAreHintsSoAnUntouchedFormIsEmpty() {
        // Set before form() so the form is created in English.
        App.language("ENG");
        AddPoorActivity form = form();
        assertEquals("Name", ((EditText) form.findViewById(R.id.poor_name_add)).getHint().toString());
        assertEquals("About Him", ((EditText) form.findViewById(R.id.poor_description_add)).getHint().toString());
        assertEquals("Add poor people", App.text(form, R.id.add_poor_top_text));
        assertEquals("Cancel", App.text(form, R.id.cancel_add_btn));
        // English labels are hints, so both fields are still empty and the click gives the error,
        // whose title stays Armenian.
        form.findViewById(R.id.add_add_button).performClick();
        assertEquals("Սխալ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** A person's page as a marker tap opens it. */
    private PoorViewActivity view(String link) {
        // Same keys that MainActivity's marker listener puts, including PoorViewDescriptiom.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoorViewActivity.class)
                .putExtra("PoorViewName", "Անի").putExtra("PoorViewAddress", "Abovyan 1")
                .putExtra("PoorViewDescriptiom", "Needs shoes").putExtra("PoorViewDate", "2026-12-15")
                .putExtra("PoorViewLink", link).putExtra("PoorViewLatitude", 40.18).putExtra("PoorViewLongitude", 44.51);
        return Robolectric.buildActivity(PoorViewActivity.class, intent).setup().get();
    }

    @Test
    public void aPersonsPageShowsTheValuesAndThePlace() {
        // An empty link hides the photo view, as checked below.
        PoorViewActivity view = view("");
        assertEquals("Անուն : Անի", App.text(view, R.id.show_poor_name));
        assertEquals("Հասցե : Abovyan 1", App.text(view, R.id.show_poor_address));
        assertEquals("Նրա մասին : Needs shoes", App.text(view, R.id.show_poor_description));
        assertEquals("Ավելացվել է : 2026-12-15", App.text(view, R.id.show_poor_date));
        assertEquals(View.GONE, view.findViewById(R.id.show_poor_image).getVisibility());

        // App.map idles the main looper, so the map fragment's callback has run and its marker
        // exists.
        GoogleMap map = App.map(view, R.id.show_poor_map);
        Marker marker = map.getMarkers().get(0);
        assertEquals(40.18, marker.getPosition().latitude, 0);
        assertEquals(44.51, marker.getPosition().longitude, 0);
        assertEquals(R.drawable.map_pin, marker.options.getIcon().resourceId);
        // The style is checked only for a featureType entry, not its full text.
        assertTrue(map.getMapStyle().contains("featureType"));

        view.findViewById(R.id.show_poor_back_btn).performClick();
        assertTrue(view.isFinishing());
    }

    @Test
    public void aPersonsPhotoComesThroughPicasso() throws Exception {
        // The path is relative to the working directory, so the test must run from the module's
        // root.
        String link = new File("src/main/res/drawable/map_pin.png").toURI().toString();
        ImageView image = view(link).findViewById(R.id.show_poor_image);
        // The image loads off the main thread, so the test polls instead of checking once.
        assertTrue(App.await(() -> image.getDrawable() != null));
    }

    @Test
    public void englishLabels() {
        App.language("ENG");
        PoorViewActivity view = view("");
        assertEquals("Name : Անի", App.text(view, R.id.show_poor_name));
        assertEquals("Address : Abovyan 1", App.text(view, R.id.show_poor_address));
        assertEquals("About Him : Needs shoes", App.text(view, R.id.show_poor_description));
        assertEquals("Added : 2026-12-15", App.text(view, R.id.show_poor_date));
    }
}
