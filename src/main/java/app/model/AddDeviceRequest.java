/*
 * Request body for the add-device call, passed whole to ApiService.addDevice. Callers fill it
 * through setters; deviceType is fixed by the constructor and has no setter. Serializable, so it
 * can be placed in a Bundle or Intent extra.
 */
package app.model;

import java.io.Serializable;

/**
 * The fields of POST add_device, which binds a watch to the signed-in account.
 */
public class AddDeviceRequest implements Serializable {
    private String deviceId;
    private String deviceType;
    private Operator operator;
    private String name;
    private String country;
    private String phone;
    /**
     * Kept as an int starting at 0; the class gives no meaning to any other value.
     */
    private int sendSettings;

    /**
     * Every string field starts as "" rather than null. Only operator starts null, until
     * setOperator is called.
     */
    public AddDeviceRequest(String deviceType) {
        this.deviceId = "";
        this.deviceType = deviceType;
        this.name = "";
        this.country = "";
        this.phone = "";
        this.sendSettings = 0;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Stored with no range check.
     */
    public void setSendSettings(int sendSettings) {
        this.sendSettings = sendSettings;
    }

    /**
     * No null check, so passing null puts the operator back to its starting state.
     */
    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public int getSendSettings() {
        return sendSettings;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
