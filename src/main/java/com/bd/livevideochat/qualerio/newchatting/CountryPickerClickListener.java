/*
 * Opens the country picker when its view is clicked. It builds a CountryPickerDialog with a title
 * argument, attaches a CountrySelectedListener that writes the pick back into the given activity
 * and views, and shows the dialog through the activity's fragment manager.
 */
package com.bd.livevideochat.qualerio.newchatting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import shared.countrypicker.CountryPickerDialog;

public class CountryPickerClickListener implements View.OnClickListener {

    public final ProfileActivity profileActivity;
    public final ImageView flagImage;
    public final TextView countryText;

    public CountryPickerClickListener(ProfileActivity profileActivity, ImageView flagImage, TextView countryText) {
        this.profileActivity = profileActivity;
        this.flagImage = flagImage;
        this.countryText = countryText;
    }

    @Override
    public void onClick(View v) {
        CountryPickerDialog countryPicker = new CountryPickerDialog();
        Bundle arguments = new Bundle();
        arguments.putString("dialogTitle", "Select Country");
        countryPicker.setArguments(arguments);
        // The listener receives this object and the dialog, so a pick can set the activity's
        // country and update the flag and name views, then dismiss the dialog.
        countryPicker.countrySelectedListener = new CountrySelectedListener(this, countryPicker);
        countryPicker.show(profileActivity.getSupportFragmentManager(), "COUNTRY_PICKER");
    }

}
