package com.bd.livevideochat.qualerio.newchatting;

import shared.countrypicker.CountryPickerDialog;
import shared.countrypicker.CountryPickerListener;

/**
 * Holds the click listener and dialog for a country picker callback. The callback methods
 * themselves are declared on this class.
 */
public class CountrySelectedListener implements CountryPickerListener {

    public final CountryPickerClickListener clickListener;
    public final CountryPickerDialog dialog;

    public CountrySelectedListener(CountryPickerClickListener clickListener, CountryPickerDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

}
