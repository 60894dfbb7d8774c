/*
 * Client-side record of a tracked device, filled by Gson from server JSON, with its settings,
 * positions, alarm and activity state. It converts to and from UserProfile through toUserProfile
 * and updateFrom, and to an Observer. It also derives display values: map marker, clamped battery
 * level and a recent-activity flag. Equality and ordering are keyed on userId, and hashCode also
 * folds in position and alarm state, so equals reports a change in those as inequality.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.quavivan.R;
import com.quavivan.app.App;

import app.model.event.Event;
import app.util.DateUtil;
import app.util.EventPoster;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Device  extends Event
                      implements Serializable, Comparable {

    /**
     * Copies the editable settings into a new profile; the call phone passes through
     * getFormattedCallPhone, so it gains a leading "+" and null becomes empty.
     */
    public UserProfile toUserProfile() {
        UserProfile up = new UserProfile();
        up.setUserId(getUserId());
        up.setDeviceType(getDeviceType());
        up.setName(getName());
        up.setAllowAlarm(getAllowAlarm());
        up.setAllowNotification(getAllowNotification());
        up.setDeviceInterval(getWatchInterval());
        up.setDevicePower(getWatchPower().intValue());
        up.setCallPhone(getFormattedCallPhone());
        up.setPhone(getPhone());
        up.setPhoneCountry(getPhoneCountry());
        return up;
    }

    /**
     * Recognizes exactly four upper-case type names; any other value, including lower-case
     * spellings, counts as not wearable.
     */
    public boolean isWearable() {
        if ( this.deviceType == null )
            return false;

        if (getDeviceType().equals("WATCH")) {
            return true;
        }
        if (getDeviceType().equals("CHARM")) {
            return true;
        }
        if (getDeviceType().equals("MEDALION")) {
            return true;
        }
        if (getDeviceType().equals("COLLAR")) {
            return true;
        }
        return false;
    }

    public boolean isViewAllowed() {
        return allowView == 1;
    }

    /**
     * Selectable only when viewing isn't allowed and the app's current profile exists with allowBt
     * equal to 0; a missing app profile makes it false.
     */
    public boolean canBeSelected() {
        return !isViewAllowed()
                && App.getInstance().getUserProfile() != null
                && App.getInstance().getUserProfile().getAllowBt() == 0;
    }

    /**
     * Reverse of toUserProfile for the editable fields, also taking the admin id and center phone;
     * user id and device type stay unchanged.
     */
    public void updateFrom( UserProfile profile ) {
        setName(profile.getName());
        setAllowAlarm(profile.getAllowAlarm());
        setAllowNotification(profile.getAllowNotification());
        setWatchInterval(profile.getDeviceInterval());
        setWatchPower(profile.getDevicePower());
        setAdminUserId(profile.getAdminUserId());
        setCallPhone(profile.getCallPhone());
        setCenterUserPhone(profile.getCenterUserPhone());
        setPhone(profile.getPhone());
        setPhoneCountry(profile.getPhoneCountry());
    }

    public CenterPhone getCenterUserPhone() {
        return centerUserPhone;
    }

    public void setCenterUserPhone(CenterPhone centerUserPhone) {
        this.centerUserPhone = centerUserPhone;
    }

    public void setAllowAlarm(int allowAlarm) {
        this.allowAlarm = allowAlarm;
    }

    public int getAllowAlarm() {
        return allowAlarm;
    }

    public void setAllowNotification(int allowNotification) {
        this.allowNotification = allowNotification;
    }

    public int getAllowNotification() {
        return allowNotification;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWatchOnHand() {
        return watchOnHand;
    }

    public void setAdminUserId(String adminUserId) {
        this.adminUserId = adminUserId;
    }

    public String getAdminUserId() {
        return adminUserId;
    }

    /**
     * The ids of the device's admins (admin_user_id), or null when it has none.
     */
    public List<String> getAdmins() {
        return adminUserId == null ? null : Collections.singletonList(adminUserId);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCountry(String phoneCountry) {
        this.phoneCountry = phoneCountry;
    }

    public void setWatchInterval(int watchInterval) {
        this.watchInterval = watchInterval;
    }

    public int getWatchInterval() {
        return watchInterval;
    }

    public Double getWatchHandOffDatetime() {
        return watchHandOffDatetime;
    }

    public void setCallPhone(String callPhone) {
        this.callPhone = callPhone;
    }

    public void setWatchPower(Integer watchPower) {
        this.watchPower = watchPower;
    }

    public Integer getWatchPower() {
        return watchPower;
    }

    /**
     * Call phone with a leading "+", or empty if not set
     */
    public String getFormattedCallPhone() {

        if ( callPhone == null ) {
            return "";
        }

        // E.g. "79001234567" becomes "+79001234567", and a value already starting with "+" is
        // returned as is.
        if ( callPhone.startsWith("+") ) {
            return this.callPhone;
        }
        else {
            return "+" + this.callPhone;
        }
    }

    /**
     * Active means less than 23 minutes (1380 seconds) ago: 10 minutes ago gives 600 and true,
     * exactly 23 minutes gives false. A future date gives a negative difference and also true, and
     * null gives false.
     */
    public boolean isRecentlyActive ( Date lastActiveTime ) {

        if ( lastActiveTime != null ) {
            Calendar now = Calendar.getInstance();
            if ( ((now.getTimeInMillis() -lastActiveTime.getTime()) / 1000) < (23*60) ) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns latitude of current position
     */
    public Double getPositionLatitude() {

        if ( this.getPosition() == null ) {
            return null;
        }

        return getPosition().getLatitude();
    }

    public Double getPositionLongitude() {

        if ( this.getPosition() == null )
            return null;

        return getPosition().getLongitude();
    }

    public Date getPositionDate() {

        if ( getPosition() == null )
            return null;
        else {
            return  DateUtil.fromUnixSecondsBoxed(getPosition().getTimestamp());
        }
    }

    public Date getLastActivityDate() {

        if ( getLastActivityTimestamp() != null )
            return DateUtil.fromUnixSecondsBoxed(getLastActivityTimestamp());
        else
            return null;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getPhone() {
        return phone;
    }


    public String getUserId() {
        return userId;
    }

    /**
     * Returns resource id of marker for this Device
     */
    public int getMarkerResource() {

        // An alarm outranks recent activity, which outranks the gray idle state; within each,
        // WATCH devices get clock icons and every other type, null included, gets point icons.
        if ( getLastAlarm() != null ) {
            if ( "WATCH".equals(getDeviceType()) )
                return R.drawable.clock_clock_alarm;
            return R.drawable.point_alarm;
        } else if ( isRecentlyActive(getLastActivityDate())) {
            if ( "WATCH".equals(getDeviceType()) )
                return R.drawable.clock_clock_green;
            return R.drawable.point_green;
        }
        if ( "WATCH".equals(getDeviceType()) )
            return R.drawable.clock_clock_gray;
        return R.drawable.point_gray;
    }

    public String getPhoneCountry() {
        return phoneCountry;
    }

    public String getName() {
        return name;
    }

    public Double getLastActivityTimestamp() {
        return lastActivityTimestamp;
    }

    /**
     * last alarm position
     */
    public Position getLastAlarm() {
        return lastAlarm;
    }

    /**
     * List of current positions for this Device
     */
    public List<Position> getPositions() {
        return positions;
    }

    /**
     * Current position aka last known position
     */
    public Position getPosition() {
        return position;
    }

    /**
     * Battery life, or 0 if unknown or negative
     */
    public Double getBatteryLife() {

        if ( this.batteryLife == null )
            return 0.0;

        // Negative readings such as -1 are clamped to 0.0, so this getter never returns a negative
        // value.
        if ( this.batteryLife < 0 )
            return 0.0;

        return batteryLife;
    }

    public int getFlower() {
        return flower;
    }

    /**
     * Builds a non-admin observer from the device's id, name and country.
     */
    public Observer toObserver () {

        Observer ob = new Observer();
        ob.setIsAdmin(0);
        ob.setCountry(this.country);
        ob.setName(this.name);
        ob.setUserId(this.userId);

        return ob;
    }

    /**
     * Equal when the user ids match and hashCode agrees. Two records of the same device therefore
     * differ if their position count, last activity, position or alarm differ. The comparison is
     * logged through EventPoster, and a null userId on this side throws.
     */
    @Override
    public boolean equals (Object ob) {

        if ( this == ob ) {
            return true;
        }

        if ( !(ob instanceof Device) ) {
            return false;
        }

        if ( userId.equals( ((Device)ob).getUserId() ) ) {
            int hash1 = this.hashCode();
            int hash2 = ((Device)ob).hashCode();
            EventPoster.reportEvent("This hashcode and ob: " + String.valueOf(hash1) + " : " + String.valueOf(hash2) );
            return hash1 == hash2;
        } else {
            return false;
        }

    }

    /**
     * Starts from the userId hash and, for each present factor, multiplies by 7 times it: position
     * count, last activity hash, position hash and alarm hash. E.g. with only 3 positions the
     * result is the id hash times 21. A zero factor, such as a position hashing to 0, makes the
     * whole hash 0, and userId must be non-null.
     */
    @Override
    public int hashCode () {

        int hash = userId.hashCode();

        if ( this.positions != null && this.positions.size() > 0 )
            hash = hash * 7 * this.positions.size();

        if ( this.lastActivityTimestamp != null )
            hash = hash * 7 * lastActivityTimestamp.hashCode();

        if ( this.position != null )
            hash = hash * 7 * position.hashCode();

        if ( getLastAlarm() != null )
            hash = hash * 7 * getLastAlarm().hashCode();

        return hash;
    }

    /**
     * Orders by userId descending by negating the string comparison; a non-Device argument or a
     * null id on either side compares as 0.
     */
    @Override
    public int compareTo ( Object ob ) {

        try {
            Device dv = (Device) ob;
            int res = this.getUserId().compareTo(dv.getUserId());
            res *= -1;
            return res;
        } catch (Exception e ) {

        }
        return 0;
    }

    /**
     * Lists only a non-null id and name plus an alarm flag, one per line.
     */
    public String toString () {
        StringBuilder strb = new StringBuilder();
        if ( this.getUserId() != null )
            strb.append("ID: " + this.getUserId() + " \n");
        if ( this.getName() != null )
            strb.append("Name: " + this.getName() + " \n");
        if ( getLastAlarm() != null )
            strb.append("has Alarm\n");
        return strb.toString();
    }

    @SerializedName("user_id")
    private String userId;

    @SerializedName("phone")
    private String phone;

    @SerializedName("phone_country")
    private String phoneCountry;

    @SerializedName("name")
    private String name;

    @SerializedName("device_type")
    private String deviceType;

    /**
     * Turned into a Date through DateUtil.fromUnixSecondsBoxed by getLastActivityDate, which feeds
     * isRecentlyActive and the marker choice.
     */
    @SerializedName("last_activity_date")
    private Double lastActivityTimestamp;

    @SerializedName("flower")
    private int flower;

    /**
     * Only 1 means viewing is allowed.
     */
    @SerializedName("allow_view")
    private int allowView;

    @SerializedName("allow_alarm")
    private int allowAlarm;

    @SerializedName("allow_notification")
    private int allowNotification;

    @SerializedName("call_phone")
    private String callPhone;

    /**
     * Set by updateFrom but not copied by toUserProfile.
     */
    @SerializedName("center_user_phone")
    private CenterPhone centerUserPhone;

    @SerializedName("watch_on_hand")
    private int watchOnHand;

    @SerializedName("admin_user_id")
    private String adminUserId;

    @SerializedName("last_alarm")
    private Position lastAlarm;

    @SerializedName("position")
    private Position position;

    @SerializedName("positions")
    private List<Position> positions;

    @SerializedName("country")
    private String country;

    @SerializedName("battery_life")
    private Double batteryLife;

    @SerializedName("watch_interval")
    private int watchInterval;

    @SerializedName("watch_hand_off_datetime")
    private Double watchHandOffDatetime;

    /**
     * Stored as a primitive but exposed as Integer; toUserProfile unboxes it again with intValue.
     */
    @SerializedName("watch_power")
    private int watchPower;
}
