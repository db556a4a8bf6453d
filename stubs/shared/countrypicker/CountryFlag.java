// Stand-in for the country picker library's country table (not served by a registry): the countries java.util.Locale knows, each with one plain placeholder flag.
package shared.countrypicker;

import com.bd.livevideochat.qualerio.R;

import java.util.Arrays;
import java.util.Locale;

public class CountryFlag {
    private static CountryFlag[] all;

    /** ISO 3166 alpha-2 code, e.g. "IN". */
    public final String code;
    public final String name;
    public final int flagResId;

    public CountryFlag(String code, String name, int flagResId) {
        this.code = code;
        this.name = name;
        this.flagResId = flagResId;
    }

    /** Every country, sorted by name. */
    public static synchronized CountryFlag[] getAll() {
        if (all == null) {
            String[] codes = Locale.getISOCountries();
            all = new CountryFlag[codes.length];
            for (int i = 0; i < codes.length; i++) {
                all[i] = new CountryFlag(codes[i], new Locale("", codes[i]).getDisplayCountry(Locale.ENGLISH), R.drawable.flag_placeholder);
            }
            Arrays.sort(all, (a, b) -> a.name.compareToIgnoreCase(b.name));
        }
        return all;
    }
}
