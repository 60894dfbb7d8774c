/*
 * Holds a phone number and its country as read by Gson from the phone and country keys; both start
 * as empty strings, so a missing key leaves "" rather than null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CenterPhone implements Serializable {

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    @SerializedName("phone")
    private String phone = "";

    @SerializedName("country")
    private String country = "";

}
