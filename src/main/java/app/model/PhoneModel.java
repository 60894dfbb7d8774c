/*
 * Holds a Country and a number string together; Serializable, so the pair can be put in a Bundle
 * or Intent extra.
 */
package app.model;

import java.io.Serializable;

/**
 * A phone number as typed, without its dial code, and the Country it belongs to. Both are fixed
 * at construction and have no setters.
 */
public class PhoneModel implements Serializable {
    private Country country;
    private String number;

    public PhoneModel(Country country, String number) {
        this.country = country;
        this.number = number;
    }

    public Country getCountry() {
        return country;
    }

    public String getNumber() {
        return number;
    }
}
