/*
 * Prints what a first run shows: the screen started, the dialog's message after waiting for it,
 * and each visible button's text.
 */
package com.ixnodex.poorworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start, not a test: the stand-in web service up, the launcher activity started as the
 * launcher starts it (with -Doffline=true, on a device without a network), and what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        App.startServer();
        ActivityController<Activity> launcher = App.launcher().create();
        // True only when the offline property is set to true.
        if (Boolean.getBoolean("offline")) {
            shadowOf((ConnectivityManager) launcher.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        System.out.println("Started " + launcher.start().resume().get().getClass().getSimpleName());
        // Waits up to about five seconds; null means no dialog appeared in that time.
        AlertDialog dialog = App.awaitDialog();
        if (dialog == null) {
            System.out.println("No dialog: the version check failed");
            return;
        }
        System.out.println("Dialog: " + shadowOf(dialog).getMessage());
        for (int button : new int[]{BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
            // A dialog with a single button hides the other, so only visible ones are printed.
            if (dialog.getButton(button).getVisibility() == View.VISIBLE) {
                System.out.println("Button: " + dialog.getButton(button).getText());
            }
        }
    }
}
