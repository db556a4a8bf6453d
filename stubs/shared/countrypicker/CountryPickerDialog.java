// Stand-in for the country picker library's dialog (not served by a registry): a list of CountryFlag.getAll() titled by the "dialogTitle" argument; a tap hands the country to countrySelectedListener.
package shared.countrypicker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class CountryPickerDialog extends DialogFragment {
    public CountryPickerListener countrySelectedListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CountryFlag[] countries = CountryFlag.getAll();
        String[] names = new String[countries.length];
        for (int i = 0; i < countries.length; i++) {
            names[i] = countries[i].name;
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(getArguments() == null ? null : getArguments().getString("dialogTitle"))
                .setItems(names, (dialog, which) -> {
                    if (countrySelectedListener != null) {
                        countrySelectedListener.onSelectCountry(countries[which].name, countries[which].code, countries[which].flagResId);
                    }
                })
                .create();
    }
}
