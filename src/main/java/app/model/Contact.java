/*
 * Contact with a name, phone and country, mapped by Gson and serializable. It can strip a country
 * dial code from the phone, and it orders contacts by name.
 */
package app.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Contact implements Serializable, Comparable {

    @SerializedName("name")
    private String name;

    @SerializedName("phone")
    private String phone;

    @SerializedName("country")
    private String country;

    public Contact() {
    }

    public Contact(String name, String phone, String country) {
        this.phone = phone;
        this.name = name;
        this.country = country;
    }

    public String formatPhone(Context context, String defaultCountryCode) {
        // Looks up the default country, then removes the first match of its dial code, which
        // replaceFirst reads as a regular expression. Any exception, such as a failed lookup or a
        // null phone, returns the stored phone unchanged.
        try {
            Country country = Country.findByCode(context, defaultCountryCode);
            return phone.replaceFirst(country.getDialCode(), "");
        } catch (Exception e) {
            return phone;
        }
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int compareTo(Object o) {
        // Sorts by name; a null name on either side, or an argument that is not a Contact,
        // compares as equal.
        if (o instanceof Contact) {
            Contact contact = (Contact) o;
            if (contact.getName() == null || getName() == null) {
                return 0;
            } else {
                return getName().compareTo(contact.getName());
            }
        }
        return 0;
    }

    public String getPhone() {
        return phone;
    }
}
