/*
 * Gson model holding a user id and three alarm strings. The getters fall back to
 * Schedule.DEFAULT_SCHEDULE for any alarm the server left out, and getAlarm picks one alarm by
 * zero-based index.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlarmSettings implements Serializable {
    @SerializedName("user_id")
    String userId;

    @SerializedName("alarm1")
    String firstAlarm;

    @SerializedName("alarm2")
    String secondAlarm;

    @SerializedName("alarm3")
    String thirdAlarm;

    public String getFirstAlarm() {
        // A null field, as Gson leaves it for an absent alarm1 key, reads as the default schedule,
        // so callers of this getter never see null.
        if (firstAlarm == null) {
            return Schedule.DEFAULT_SCHEDULE;
        }
        return firstAlarm;
    }

    public String getAlarm(int index) {
        // Indexes run from 0 to 2 for alarm1 to alarm3; any other index returns null, unlike the
        // per-alarm getters.
        switch (index) {
            case 0:
                return getFirstAlarm();
            case 1:
                return getSecondAlarm();
            case 2:
                return getThirdAlarm();
            default:
                return null;
        }
    }

    public void setFirstAlarm(String firstAlarm) {
        this.firstAlarm = firstAlarm;
    }

    public String getSecondAlarm() {
        if (secondAlarm == null) {
            return Schedule.DEFAULT_SCHEDULE;
        }
        return secondAlarm;
    }

    public void setSecondAlarm(String secondAlarm) {
        this.secondAlarm = secondAlarm;
    }

    public String getThirdAlarm() {
        if (thirdAlarm == null) {
            return Schedule.DEFAULT_SCHEDULE;
        }
        return thirdAlarm;
    }

    public void setThirdAlarm(String thirdAlarm) {
        this.thirdAlarm = thirdAlarm;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
