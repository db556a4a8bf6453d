/*
 * Carries a country pick from the picker dialog back into the profile screen, using the references
 * held by the click listener.
 */
package com.bd.livevideochat.qualerio.newchatting;

import shared.countrypicker.CountryPickerDialog;
import shared.countrypicker.CountryPickerListener;

import android.view.View;

/**
 * Country picker callback: a pick sets the profile's country, shows its flag and name, and closes
 * the picker.
 */
public class CountrySelectedListener implements CountryPickerListener {

    public final CountryPickerClickListener clickListener;
    public final CountryPickerDialog dialog;

    public CountrySelectedListener(CountryPickerClickListener clickListener, CountryPickerDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onSelectCountry(String name, String code, int flagResId) {
        // The code is stored, not the display name. SubmitClickListener only checks that it is
        // non-empty, and it is saved under "ctr" and matched case-insensitively against
        // CountryFlag codes on the next open.
        clickListener.profileActivity.country = code;
        clickListener.flagImage.setVisibility(View.VISIBLE);
        clickListener.flagImage.setImageResource(flagResId);
        clickListener.countryText.setText(name);
        dialog.dismiss();
    }

}
