package app.model;

import java.io.Serializable;

public class AddressInfo implements Serializable {
    private String title;
    private String address;
    private Operator location;
    private String city;
    private String street;
    private String note;
    private int status;

    /**
     * Every string field starts as "" rather than null. Only location starts null, until
     * setLocation is called.
     */
    public AddressInfo(String address) {
        this.title = "";
        this.address = address;
        this.city = "";
        this.street = "";
        this.note = "";
        this.status = 0;
    }

    public String getStreet() {
        return street;
    }

    /**
     * The parameter is named index but is stored as status, with no range check.
     */
    public void setStatus(int index) {
        this.status = index;
    }

    public void setLocation(Operator location) {
        this.location = location;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Operator getLocation() {
        return location;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public int getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }
}
