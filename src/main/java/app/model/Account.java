/*
 * Gson-mapped account record whose JSON keys come from the SerializedName annotations. Several
 * flags travel as 0/1 integers and are read through int or boolean accessors. String getters
 * replace null with an empty string, and getCountry falls back to an app string resource. The
 * finish date is kept as Unix seconds and turned into a Date on read.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.quavivan.R;
import com.quavivan.app.MayakApp;

import app.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

public class Account implements Serializable {

    @SerializedName("uid")
    private int uid = 0;

    @SerializedName("id")
    private String id;

    @SerializedName("mail")
    private String mail;

    @SerializedName("place_notify")
    private int placeNotify = 1;

    @SerializedName("name")
    private String name = "";

    @SerializedName("allow_tracking")
    private int allowTracking;

    @SerializedName("is_paid")
    private int paid = 1;

    /**
     * Unix seconds held as a Double; getFinishDate rounds it first, so 90.6 becomes 91 seconds, a
     * Date 91000 ms after the epoch.
     */
    @SerializedName("finish_date")
    private Double finishDate = 0.0;

    @SerializedName("country")
    private String country = "RU";

    @SerializedName("phone")
    private String phone = "";

    public Account(String userId) {
        this.id = userId;
        this.mail = "";
    }

    public void setPlaceNotify(int placeNotify) {
        this.placeNotify = placeNotify;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stored as 1 or 0 to match the integer JSON field; isAllowTracking treats only 1 as true, so
     * a received 2 reads as false.
     */
    public void setAllowTracking(boolean allowTracking) {
        this.allowTracking = allowTracking ? 1 : 0;
    }

    public boolean isAllowTracking() {
        return allowTracking == 1;
    }

    public String getCountry() {
        return country == null ? MayakApp.getInstance().getResources().getString(R.string.lang) : country;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getFinishDate() {
        return DateUtil.fromUnixSeconds( Math.round(finishDate) );
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public int getPaid() {
        return paid;
    }

    public String getMail() {
        return mail == null ? "" : mail;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public int getPlaceNotify() {
        return placeNotify;
    }

    public int getUid() {
        return uid;
    }
}
