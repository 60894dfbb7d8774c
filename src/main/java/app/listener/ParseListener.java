package app.listener;

import app.model.Country;

public interface ParseListener {
    /**
     * Receives the country matched for a parsed phone number.
     */
    void onPhoneParsed(Country country);
}
