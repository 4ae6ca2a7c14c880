/*
 * Robolectric tests of the launcher activity, reached through the manifest rather than by name.
 * They check the offline prompt and its two buttons, the permission request, the language choice
 * and where it is stored, the update request, and what an empty or unreachable version list gives.
 * Each test changes the versions copy or the network state before the activity runs its checks.
 */
package com.ixnodex.poorworld;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.ixnodex.poorworld.Activitys.MainActivity;
import com.ixnodex.poorworld.Network.WebServiceClient;
import com.ixnodex.poorworld.Utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void startServer() throws Exception {
        App.startServer();
    }

    @Test
    public void offlineAsksToTurnOnWifiAtEachReturn() throws Exception {
        // Only created, so the network can be cut before start and resume make the check.
        ActivityController<Activity> splash = App.launcher().create();
        shadowOf((ConnectivityManager) splash.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash.start().resume();
        // Android shows one permission request at a time, so all three come in it.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(splash.get()).getNextStartedActivity()
                .getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ինտերնետը միացված չէ. Խնդրում ենք միացրեք ինտերնետը և փորձեք նորից.", shadowOf(dialog).getMessage());
        assertEquals("Միացնել", dialog.getButton(BUTTON_POSITIVE).getText());
        // The positive button opens the Wi-Fi settings screen.
        App.tap(dialog, BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(splash.get()).getNextStartedActivity().getAction());

        // Coming back from the settings with no network shows the prompt again.
        splash.pause().resume();
        dialog = App.awaitDialog();
        assertEquals("Չմիացնել", dialog.getButton(BUTTON_NEGATIVE).getText());
        // The negative button closes the first screen.
        App.tap(dialog, BUTTON_NEGATIVE);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void versionFourAsksForTheLanguageAndStoresIt() throws Exception {
        // With the versions copy as it comes from stubs, the start asks for the language.
        assertEquals("ENG", chooseLanguage(BUTTON_POSITIVE, "English"));
        assertEquals("ARM", chooseLanguage(BUTTON_NEGATIVE, "Հայերեն"));
    }

    private String chooseLanguage(int button, String text) throws Exception {
        // The dialog comes after the version request, so the test waits for it.
        Activity splash = App.launcher().setup().get();
        AlertDialog dialog = App.awaitDialog();
        assertEquals("Please select language", shadowOf(dialog).getMessage());
        assertEquals(text, dialog.getButton(button).getText());
        App.tap(dialog, button);
        // nextScreen skips the permission request started first.
        assertEquals(MainActivity.class.getName(), App.nextScreen(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Read from the same preferences that MainActivity reads.
        return splash.getSharedPreferences(Constants.My_PREFERENCES, Context.MODE_PRIVATE).getString("LANG", "");
    }

    @Test
    public void anotherLastVersionAsksForAnUpdate() throws Exception {
        // A list ending in another last version brings the update request instead.
        Files.write(App.VERSIONS, "4\n5\n".getBytes());
        Activity splash = App.launcher().setup().get();
        AlertDialog dialog = App.awaitDialog();
        assertEquals("Խնդրում ենք թարմացրեք ձեր ծրագիրը Google play market-ից.", shadowOf(dialog).getMessage());
        assertEquals("Լավ", dialog.getButton(BUTTON_POSITIVE).getText());
        App.tap(dialog, BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anEmptyVersionListOnlyLogs() throws Exception {
        // With an empty list, the only trace is a log line.
        Files.write(App.VERSIONS, new byte[0]);
        Activity splash = App.launcher().setup().get();
        // The tag includes its trailing space, and the log may come after setup returns.
        assertTrue(App.await(() -> ShadowLog.getLogsForTag("CITY JSON ").stream().anyMatch(log -> log.msg.equals("ERRor"))));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // No dialog and no finish: the first screen simply stays.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void anUnreachableServerGivesNoVersions() {
        String url = Constants.GET_VERSIONS_URL;
        Constants.GET_VERSIONS_URL = "http://127.0.0.1:1/getversion.php";
        try {
            // A failed request gives null, not an empty list.
            assertNull(WebServiceClient.getVersion());
        } finally {
            Constants.GET_VERSIONS_URL = url;
        }
    }
}
