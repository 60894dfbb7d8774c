/*
 * Person attached to a device, mapped by Gson from user_id, is_admin, name and country;
 * Device.toObserver builds one with isAdmin set to 0.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Observer implements Serializable {

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getIsAdmin() {
        return isAdmin;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCountry() {
        return country;
    }

    @SerializedName("user_id")
    private String userId;

    /**
     * Defaults to 0, so an object built with new, or JSON without is_admin, reads as not admin.
     */
    @SerializedName("is_admin")
    private int isAdmin = 0;

    @SerializedName("name")
    private String name;

    @SerializedName("country")
    private String country;
}
