/*
 * Helpers shared by the test classes: a test starts the service first, builds a screen, then
 * drives the Robolectric main looper and reads views and dialogs through these methods. Work on
 * other threads is waited for by sleeping in real time between looper idles, since idling alone
 * does not run it.
 */
package com.ixnodex.poorworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.ixnodex.poorworld.Utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.BindException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import webservice.PinsServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * How the app runs here: the stand-in web service where the BASE_URL setting points (its version
 * list in a copy that a test may change), the manifest's launcher activity, and a user's taps.
 */
public class App {
    /**
     * Under target so tests may rewrite it without changing the stubs file.
     */
    public static final Path VERSIONS = Paths.get("target/versions.txt");

    public static void startServer() throws Exception {
        // Copied anew on each call, so a list written by one test does not reach the next.
        Files.copy(Paths.get("stubs/versions.txt"), VERSIONS, StandardCopyOption.REPLACE_EXISTING);
        try {
            // Only the port of BASE_URL is used; the service is given the copy's path.
            PinsServer.start(URI.create(System.getProperty("BASE_URL")).getPort(), VERSIONS);
        } catch (BindException startedByAnEarlierTest) {
        }
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launcher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // No lifecycle step is run, so each caller picks create or setup.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    public static void language(String lang) {
        // apply updates the in-memory preferences at once, so an activity built next sees the
        // value.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.My_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString("LANG", lang).apply();
    }

    /** Runs the main looper until the condition holds, as background work ends. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms sleep and 25 ms of looper time, about five seconds, before
        // giving up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        return condition.getAsBoolean();
    }

    public static AlertDialog awaitDialog() throws InterruptedException {
        // The wait's result is ignored: after a timeout this may be null or a dialog that is not
        // showing.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Null when the view is gone, as after the help fragment is removed.
        return view == null ? null : view.getText().toString();
    }

    /** The next screen that the activity started, past its permission requests. */
    public static Intent nextScreen(Activity activity) {
        Intent intent;
        do {
            // Permission requests appear as started activities here, so they are skipped until
            // another intent or null comes.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    public static GoogleMap map(android.support.v4.app.FragmentActivity activity, int id) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id))
                .getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(getMainLooper()).idle();
        // Null if the callback did not run during the idle.
        return map[0];
    }
}
