// Stand-in for the country picker library's selection callback (not served by a registry).
package shared.countrypicker;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, int flagResId);
}
