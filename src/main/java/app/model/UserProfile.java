/*
 * Settings and state of a tracked device's profile, read by Gson: phones, permissions, power and
 * reporting interval, contacts, observers, balance and walk schedule. Device.toUserProfile and
 * Device.updateFrom copy a shared subset of these fields in each direction. Several getters
 * replace null with defaults: empty strings, or "RU" for the phone country. Helpers derive display
 * values such as the interval text, the sound type label, and whether the device is funded or
 * wearable.
 */
package app.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.quavivan.R;

import app.model.event.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserProfile extends Event {

    /**
     * deviceInterval is divided by 60 to get minutes. 300 gives "5 " plus the minutes text, and
     * 7200 gives 120 minutes, shown as the hours plural with 2. Hours are truncated, so 5400 shows
     * 1 hour. Values 1 to 59 show 0 minutes, and 0 or less shows "--".
     */
    public String formatInterval ( Context ctx ) {
        if ( deviceInterval > 0 ) {
            int minutesDiff = deviceInterval/60;
            if ( minutesDiff < 60 ) {
                return String.valueOf(minutesDiff) + " " + ctx.getResources().getString(R.string.minutes_ago);
            } else { // count hours
                int hours = minutesDiff/60;
                return ctx.getResources().getQuantityString(R.plurals.time_ago_hours, hours, hours);
            }
        }
        return "--";
    }

    @SerializedName("id")
    private String userId;

    @SerializedName("name")
    private String name;

    @SerializedName("phone")
    private String phone;

    @SerializedName("phone_country")
    private String phoneCountry;

    @SerializedName("allow_notification")
    private int allowNotification;

    @SerializedName("allow_alarm")
    private int allowAlarm;

    /**
     * Device.canBeSelected needs this to be 0 on the app's current profile.
     */
    @SerializedName("allow_bt")
    private int allowBt;

    @SerializedName("device_power")
    private int devicePower;

    @SerializedName("device_interval")
    private int deviceInterval;

    @SerializedName("lowbat_alarm")
    private int lowbatAlarm;

    @SerializedName("sos_sms")
    private int sosSms;

    @SerializedName("allow_lbs")
    private int allowLbs;

    @SerializedName("allow_remove_device")
    private int allowRemoveDevice;

    @SerializedName("can_add")
    private int canAdd;

    @SerializedName("admin_user_id")
    private String adminUserId;

    @SerializedName("call_phone")
    private String callPhone;

    /**
     * Both lists start empty, so a profile made with new has non-null lists.
     */
    @SerializedName("contact_list")
    private List<Contact> contactList = new ArrayList<Contact>();

    @SerializedName("observers")
    private List<Observer> observers = new ArrayList<Observer>();

    @SerializedName("balance")
    private Double balance;

    @SerializedName("sim_type")
    private String simType;

    /**
     * Starts empty, which isWearable treats as not wearable.
     */
    @SerializedName("device_type")
    private String deviceType = "";

    @SerializedName("center_user_phone")
    private CenterPhone centerUserPhone;

    @SerializedName("step_length")
    private int stepLength;

    @SerializedName("weight")
    private int weight;

    @SerializedName("walktime")
    private PeriodSchedule walktime;

    @SerializedName("sound_type")
    private int soundType;

    public PeriodSchedule getWalktime() {
        return walktime;
    }

    public int getDeviceInterval() {
        return deviceInterval;
    }

    /**
     * Returns the same field as getCenterUserPhone.
     */
    public CenterPhone getCenterUser() {
        return centerUserPhone;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * True when the sim type equals a fixed string ignoring case, or when the balance is known and
     * above zero; a null balance with any other sim type gives false.
     */
    public boolean isFunded() {
        return ((getSimType() != null && getSimType().toLowerCase().equals("mts"))
                ||
                (getBalance() != null && getBalance() > 0 ));
    }

    public boolean isWearable() {
        if ( this.deviceType == null )
            return false;

        // Accepts only these exact upper-case names, the same set as Device.isWearable.
        return ( getDeviceType().equals("WATCH")
                || getDeviceType().equals("CHARM")
                || getDeviceType().equals("COLLAR")
                || getDeviceType().equals("MEDALION") );
    }

    public void setAllowAlarm(int allowAlarm) {
        this.allowAlarm = allowAlarm;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public void setDeviceType ( String type ) {
        deviceType = type;
    }

    public void setCallPhone(String callPhone) {
        this.callPhone = callPhone;
    }

    public int getAllowRemoveDevice() {
        return allowRemoveDevice;
    }

    public void setAllowNotification(int allowNotification) {
        this.allowNotification = allowNotification;
    }

    public String getAdminUserId() {
        return adminUserId;
    }

    /**
     * The ids of the device's admins (admin_user_id), or null when it has none.
     */
    public List<String> getAdmins() {
        // The list from Collections.singletonList is immutable, so callers must copy it before
        // adding.
        return adminUserId == null ? null : Collections.singletonList(adminUserId);
    }

    public void setCanAdd(int canAdd) {
        this.canAdd = canAdd;
    }

    public void setUserId(String deviceId) {
        this.userId = deviceId;
    }

    public int getAllowAlarm() {
        return allowAlarm;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }

    public int getSoundTypeStringRes() {
        // 2, 3 and 4 map to watch_sound_type_call, _vibro and _qiute; any other value, including 0
        // and 1, falls to watch_sound_type_vibrocall.
        switch (soundType) {
            case 2: {
                return R.string.watch_sound_type_call;
            }
            case 3: {
                return R.string.watch_sound_type_vibro;
            }
            case 4: {
                return R.string.watch_sound_type_qiute;
            }
            default: {
                return R.string.watch_sound_type_vibrocall;
            }
        }
    }

    public int getAllowBt() {
        return allowBt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeviceInterval(int deviceInterval) {
        this.deviceInterval = deviceInterval;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAllowLbs() {
        return allowLbs;
    }

    public void setDevicePower(int devicePower) {
        this.devicePower = devicePower;
    }

    public void setPhoneCountry(String phoneCountry) {
        this.phoneCountry = phoneCountry;
    }

    public int getAllowNotification() {
        return allowNotification;
    }

    public Double getBalance() {
        return balance;
    }

    /**
     * Null becomes an empty string, so Device.updateFrom copies "" rather than null into the
     * device's call phone.
     */
    public String getCallPhone() {
        return ( callPhone == null ? "" : callPhone );
    }

    public int getCanAdd() {
        return canAdd;
    }

    public CenterPhone getCenterUserPhone() {
        return centerUserPhone;
    }

    public List<Contact> getContactList() {
        return contactList;
    }

    public int getDevicePower() {
        return devicePower;
    }

    /**
     * Null becomes an empty string, so callers can compare ids without a null check.
     */
    public String getUserId() {
        return ( userId == null ? "" : userId );
    }

    public int getLowbatAlarm() {
        return lowbatAlarm;
    }

    public String getName() {
        return name;
    }

    public List<Observer> getObservers() {
        return observers;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Falls back to "RU" when unset.
     */
    public String getPhoneCountry() {
        return ( phoneCountry == null ? "RU" : phoneCountry );
    }

    public String getSimType() {
        return simType;
    }

    public int getSosSms() {
        return sosSms;
    }

    public int getSoundType() {
        return soundType;
    }

    public int getStepLength() {
        return stepLength;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
