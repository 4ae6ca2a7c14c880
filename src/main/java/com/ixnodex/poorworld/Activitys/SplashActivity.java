/*
 * Acts as the startup gate: it starts Crashlytics, asks for location and storage permissions, and
 * then, on each resume, checks connectivity and fetches the server's version list on a background
 * task. If the last listed version code is the string "4", the user picks a language, the choice
 * is saved under LANG and MainActivity starts. Any other code shows an update prompt that closes
 * the app. When offline, a dialog offers Wi-Fi settings or exit. The versionCheck field lets only
 * one check run at a time and stops repeats after a success.
 */
package com.ixnodex.poorworld.Activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.ixnodex.poorworld.Models.GetVersions;
import com.ixnodex.poorworld.Network.WebServiceClient;
import com.ixnodex.poorworld.R;
import com.ixnodex.poorworld.Utils.CheckNetwork;
import com.ixnodex.poorworld.Utils.Constants;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends AppCompatActivity {
    /**
     * Version code taken from the last entry of the fetched list; it is also published as
     * Constants.APP_VERSION.
     */
    String appVersion;
    /**
     * Null means no check is running and none has succeeded; it is set when a check starts and
     * cleared only when that check fails.
     */
    AsyncCurrentVersion versionCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);

        // Android shows one permission request at a time, so the three permissions go in one
        // request. The flow in onResume does not use the answers.
        ActivityCompat.requestPermissions(SplashActivity.this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
    }

    /**
     * This runs on every resume, so returning from Wi-Fi settings checks the connection again.
     * A resume while online starts a version check unless one is running or has succeeded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!CheckNetwork.isInternetAvailable(this)) //returns true if internet available
        {
            //if there is no internet available
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("Ինտերնետը միացված չէ. Խնդրում ենք միացրեք ինտերնետը և փորձեք նորից.");
            // Opening Wi-Fi settings leaves this activity underneath, and each offline resume
            // builds and shows a new copy of this dialog.
            dialog.setPositiveButton("Միացնել", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    Intent myIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(myIntent);

                }
            });

            //if there is no internet available - CANCEL
            dialog.setNegativeButton("Չմիացնել", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    // Refusing closes the splash screen without any version check having run.
                    finish();
                }
            });
            dialog.show();
        } else if (versionCheck == null) {
            //if there is internet available - Check Version
            versionCheck = new AsyncCurrentVersion();
            // AsyncTask runs doInBackground off the main thread and onPostExecute back on it, so
            // the dialogs below are built on the UI thread.
            versionCheck.execute();
        }
    }

    private class AsyncCurrentVersion extends AsyncTask<String, Void, GetVersions> {
        protected void onPreExecute() {
        }

        @Override
        protected GetVersions doInBackground(String... args) {
            GetVersions getObject = null;
            // Any exception, for example from a null result or from get(0) on an empty version
            // list, becomes null, which onPostExecute treats as a failed check.
            try {
                getObject = WebServiceClient.getVersion();
                Log.d("CITY JSON : ", getObject.version.get(0).getVersion_code());
            } catch (Exception e) {
                getObject = null;
            }
            return getObject;
        }

        protected void onPostExecute(GetVersions getObject) {
            if (getObject == null) {
                Log.d("CITY JSON ", "ERRor");
                // Clearing the field lets the next online onResume start a new check; nothing
                // retries on its own.
                versionCheck = null;
            } else {
                Log.d("CITY JSON", getObject.version.get(0).version_code);
                // The decision uses the last entry, while the log above shows the first. Example:
                // codes ["3","4"] give index 1, "4", and the language dialog; codes ["4","5"] give
                // "5" and the update prompt.
                appVersion = getObject.version.get(getObject.version.size() - 1).version_code;
                // This is set before the comparison, so a code that fails the check is stored here
                // too.
                Constants.APP_VERSION = appVersion;

                // The comparison is exact string equality, so values such as "04" or "4 " show the
                // update prompt.
                if (appVersion.equals("4")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(SplashActivity.this);
                    dialog.setMessage("Please select language");
                    dialog.setPositiveButton("English", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            SharedPreferences sharedpreferences = getSharedPreferences(Constants.My_PREFERENCES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            // This writes the same preferences file and key that each setLanguage
                            // reads; apply saves to disk in the background but updates the
                            // in-memory value at once, so MainActivity sees it.
                            editor.putString("LANG", "ENG");
                            editor.apply();

                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            // Finishing means Back from MainActivity leaves the app instead of
                            // returning to the splash screen.
                            finish();
                            overridePendingTransition(R.anim.enter_l, R.anim.leave_l);
                        }
                    });
                    dialog.setNegativeButton("Հայերեն", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            SharedPreferences sharedpreferences = getSharedPreferences(Constants.My_PREFERENCES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            // "ARM" is not ENG, so every setLanguage check keeps the layout's own
                            // text.
                            editor.putString("LANG", "ARM");
                            editor.apply();

                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.enter_l, R.anim.leave_l);
                        }
                    });
                    dialog.show();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(SplashActivity.this);
                    dialog.setMessage("Խնդրում ենք թարմացրեք ձեր ծրագիրը Google play market-ից.");
                    dialog.setPositiveButton("Լավ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            // With an outdated version the only way on from here is to close the
                            // splash screen.
                            finish();
                        }
                    });
                    dialog.show();
                }
            }
        }
    }
}
