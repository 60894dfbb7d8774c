/*
 * Callback interface with a single method for handing back a chosen Country.
 */
package app.listener;

import app.model.Country;

public interface CountrySelectListener {
    /**
     * Receives the country picked from the country list.
     */
    void onCountrySelected(Country country);
}
