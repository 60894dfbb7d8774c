package app.model;

import java.io.Serializable;

/**
 * Pairs a Country with a code string; both are fixed at construction and have no setters.
 */
public class CountryEntry implements Serializable {
    private Country country;
    private String code;

    public CountryEntry(Country country, String code) {
        this.country = country;
        this.code = code;
    }

    public Country getCountry() {
        return country;
    }

    public String getCode() {
        return code;
    }
}
