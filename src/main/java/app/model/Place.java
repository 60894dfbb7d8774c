/*
 * Gson-mapped place with an id, a name, a latitude and longitude and a radius that defaults to
 * 300, carried as an Event subtype. The address field has no SerializedName annotation and starts
 * as an empty string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import app.model.event.Event;

public class Place extends Event {

    @SerializedName("id")
    private String id;

    @SerializedName("lat")
    private double lat;

    @SerializedName("lon")
    private double lon;

    @SerializedName("name")
    private String name;

    private String address = "";

    @SerializedName("radius")
    private int radius = 300;

    public Place() {
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * Unboxes the Integer, so passing null throws NullPointerException.
     */
    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    /**
     * A null name reads as an empty string, while getId returns whatever is stored, null included.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public String getId() {
        return id;
    }

    public int getRadius() {
        return radius;
    }
}
