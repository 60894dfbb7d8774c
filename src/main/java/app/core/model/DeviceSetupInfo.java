/*
 * Gathers a device's name, SIM phone and phone country for the SMS setup, with room for an
 * operator, and makes the set Parcelable so it can pass between screens in a Bundle or Intent.
 */
package app.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.Device;

/**
 * What the SMS setup of a device needs: its name, the SIM phone and its country, and the chosen
 * operator. A Device carries no operator, so operatorId stays 0 (none chosen yet).
 */
public class DeviceSetupInfo implements Parcelable {

    private String name;
    private String phone;
    private String countryCode;
    /**
     * Assigned only by the Parcel constructor, so a copy made from a Device has 0 here and null
     * for operatorName.
     */
    private int operatorId;
    private String operatorName;

    public DeviceSetupInfo(Device device) {
        this.name = device.getName();
        this.phone = device.getPhone();
        this.countryCode = device.getPhoneCountry();
    }

    /**
     * Reads in exactly the order writeToParcel writes: name, phone, countryCode, operatorId,
     * operatorName; reordering either side shifts every later value into the wrong field.
     */
    protected DeviceSetupInfo(Parcel in) {
        name = in.readString();
        phone = in.readString();
        countryCode = in.readString();
        operatorId = in.readInt();
        operatorName = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<DeviceSetupInfo> CREATOR = new Creator<DeviceSetupInfo>() {
        @Override
        public DeviceSetupInfo createFromParcel(Parcel in) {
            return new DeviceSetupInfo(in);
        }

        @Override
        public DeviceSetupInfo[] newArray(int size) {
            return new DeviceSetupInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(countryCode);
        dest.writeInt(operatorId);
        dest.writeString(operatorName);
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }
}
