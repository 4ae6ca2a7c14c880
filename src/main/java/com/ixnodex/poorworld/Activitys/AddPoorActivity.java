/*
 * Collects a name and description for a person at an address whose text and coordinates arrive as
 * intent extras, and submits them through WebServiceClient.addPins. onCreate binds the views,
 * applies English labels when the stored language is ENG, and copies the extras into fields. It
 * then wires two buttons: cancel goes back to MainActivity, and add validates the form, submits it
 * and reports the outcome in a dialog. On success, MainActivity opens only after the dialog's OK,
 * while both failure dialogs keep the form open with its text so it can be sent again.
 */
package com.ixnodex.poorworld.Activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnodex.poorworld.Network.WebServiceClient;
import com.ixnodex.poorworld.R;
import com.ixnodex.poorworld.Utils.Constants;

public class AddPoorActivity extends AppCompatActivity {
    /**
     * Address text from the AddressAdd extra, shown in add_address_edittext and sent as the last
     * argument of addPins; it stays null when the extra is absent.
     */
    String address;
    TextView add_address_edittext,add_poor_top_text;
    EditText poor_name_add,poor_description_add;
    Button add_add_button,cancel_add_btn;
    RelativeLayout add_poor_loading;

    /**
     * Coordinates sent with the pin, left at 0.0 unless onCreate finds nonzero AddressLat and
     * AddressLong extras.
     */
    double mLong = 0.000000;
    double mLat = 0.000000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_poor);

        cancel_add_btn          = findViewById(R.id.cancel_add_btn);
        add_add_button          = findViewById(R.id.add_add_button);
        add_address_edittext    = findViewById(R.id.add_address_edittext);
        add_poor_top_text       = findViewById(R.id.add_poor_top_text);
        poor_name_add           = findViewById(R.id.poor_name_add);
        poor_description_add    = findViewById(R.id.poor_description_add);
        add_poor_loading        = findViewById(R.id.add_poor_loading);

        // Must run after every findViewById above, because setLanguage writes into these views and
        // they are null until bound.
        setLanguage();

        if(getIntent().getExtras().getString("AddressAdd") != null){
            address = getIntent().getExtras().getString("AddressAdd");
        }

        // Bundle.getDouble returns 0.0 for a missing key, so a missing extra and an explicit 0.0
        // both leave mLat at its default.
        if(getIntent().getExtras().getDouble("AddressLat") != 0.0){
            mLat = getIntent().getExtras().getDouble("AddressLat");
        }

        if(getIntent().getExtras().getDouble("AddressLong") != 0.0){
            mLong = getIntent().getExtras().getDouble("AddressLong");
        }


        add_address_edittext.setText(address);

        // Cancel starts a fresh MainActivity and finishes this one, so Back from MainActivity does
        // not return to the form.
        cancel_add_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AddPoorActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.enter, R.anim.leave);
            }
        });

        add_add_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The overlay is shown before validation. Each branch hides it.
                add_poor_loading.setVisibility(View.VISIBLE);

                // Both fields must be non-empty, and whitespace-only text still passes. In English
                // mode, setLanguage gives these fields English hints, which are not text.
                if(poor_name_add.getText() != null && !poor_name_add.getText().toString().equals("")
                        && poor_description_add.getText() != null && !poor_description_add.getText().toString().equals("")
                        ){
                    // addPins is called straight from the click handler, and its boolean alone
                    // picks the dialog: true leads to the success dialog and navigation, false to
                    // the error dialog.
                    boolean isOk = WebServiceClient.addPins(poor_name_add.getText().toString(), poor_description_add.getText().toString(), mLat,mLong,"",address);
                    if(isOk){
                        add_poor_loading.setVisibility(View.GONE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddPoorActivity.this);
                        builder.setTitle("Շնորհակալություն");
                        builder.setMessage("Դուք հաջողությամբ ավելացրեցիք աղքատ մարդու. Հուսով ենք մի բարի մարդ կոգնի նրան.");
                        builder.setCancelable(true);
                        // The success dialog is cancelable, so Back only dismisses it and leaves
                        // the filled form on screen; only its OK button moves to MainActivity.
                        builder.setPositiveButton(
                                android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(AddPoorActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.enter, R.anim.leave);
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();

                    }else{
                        add_poor_loading.setVisibility(View.GONE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddPoorActivity.this);
                        builder.setTitle("Սխալ");
                        builder.setMessage("Չհաջողվեց ավելացնել. Խնդրում ենք փորձել նորից.");
                        // With a null listener, OK just closes the dialog, and the typed name and
                        // description stay in place for another attempt.
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.create().show();
                    }
                }else{
                    // This branch handles a failed field check: nothing is sent, and the dialog
                    // only dismisses itself.
                    add_poor_loading.setVisibility(View.GONE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddPoorActivity.this);
                    builder.setTitle("Սխալ");
                    builder.setMessage("Ավելացնելու համար լրացրեք բոլոր դաշտերը");
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                }
            }
        });

    }

    /**
     * Only the exact stored value ENG changes anything; a missing LANG key reads as "" and any
     * other value keeps the layout's own hints and button texts.
     */
    public void setLanguage(){
        SharedPreferences sharedpreferences = getSharedPreferences(Constants.My_PREFERENCES, Context.MODE_PRIVATE);
        if(sharedpreferences.getString("LANG", "").equals("ENG")){
            poor_name_add.setHint(Constants.Eng_Name);
            poor_description_add.setHint(Constants.Eng_About_Him);
            add_add_button.setText(Constants.Eng_ADD);
            cancel_add_btn.setText(Constants.Eng_Cancel);
            add_poor_top_text.setText(Constants.Eng_ADD_POOR_PEOPLE);
        }
    }
}
