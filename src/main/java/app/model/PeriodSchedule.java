/*
 * Holds up to three time periods for a user, numbered 1 to 3. Each is stored as a "start-end"
 * string, with an empty string for an unused slot. Callers read one end of a period, replace one
 * end, clear a slot or count the filled slots; toString gives the Gson JSON of the fields.
 */
package app.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PeriodSchedule implements Serializable {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("period1")
    private String firstPeriod;

    @SerializedName("period2")
    private String secondPeriod;

    @SerializedName("period3")
    private String thirdPeriod;

    public PeriodSchedule(PeriodSchedule periodSchedule) {
        this.userId = periodSchedule.getUserId();
        this.firstPeriod = periodSchedule.getFirstPeriod();
        this.secondPeriod = periodSchedule.getSecondPeriod();
        this.thirdPeriod = periodSchedule.getThirdPeriod();
    }

    /**
     * A new schedule starts with one period covering the whole day and the other two slots empty.
     */
    public PeriodSchedule(String userId) {
        this.userId = userId;
        this.firstPeriod = "00:00-23:59";
        this.secondPeriod = "";
        this.thirdPeriod = "";
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @param index [1; 3]
     */
    public String getPeriodTime(int index, boolean isStart) {
        String time = "";
        switch (index) {
            case 1:
                time = firstPeriod;
                break;
            case 2:
                time = secondPeriod;
                break;
            case 3:
                time = thirdPeriod;
                break;
        }

        // An index outside 1 to 3, or an empty or null slot, gives an empty string.
        if (time == null || time.length() == 0) {
            return "";
        }

        // For "08:00-12:30" the start is 08:00 and the end is 12:30.
        return time.split("-")[isStart ? 0 : 1].trim();
    }

    public void clearPeriod(int index) {
        // Clearing slot 2 moves a non-empty slot 3 into it and falls through to empty slot 3, so
        // the filled slots stay packed; index 1 and any other index change nothing. Slot 3 must be
        // non-null when slot 2 is cleared.
        switch (index) {
            case 2: {
                secondPeriod = "";
                if (thirdPeriod.length() > 0) {
                    secondPeriod = thirdPeriod;
                } else {
                    break;
                }
            }
            case 3: {
                thirdPeriod = "";
                break;
            }

        }
    }

    public void setPeriod(String timeOfDay, int index, boolean isStart) {
        String time = "";
        switch (index) {
            case 1:
                time = firstPeriod;
                break;
            case 2:
                time = secondPeriod;
                break;
            case 3:
                time = thirdPeriod;
                break;
        }

        // Only an existing period can be edited; an empty or null slot, or an index outside 1 to
        // 3, is left unchanged.
        if (time == null || time.length() == 0) {
            return;
        }

        String[] segments = time.split("-");

        TimeOfDay startTime = new TimeOfDay(isStart ? timeOfDay : segments[0]);
        TimeOfDay endTime = new TimeOfDay(isStart ? segments[1] : timeOfDay);
        // A start later than the end drags the end up to it: "08:00-12:00" with a new start of
        // 13:00 becomes "13:00-13:00".
        if (startTime.isAfter(endTime)) {
            segments[1] = startTime.toString();
            endTime = new TimeOfDay(segments[1]);
        }
        String periodValue = startTime.toString() + "-" + endTime.toString();

        switch (index) {
            case 1:
                setFirstPeriod(periodValue);
                break;
            case 2:
                setSecondPeriod(periodValue);
                break;
            case 3:
                setThirdPeriod(periodValue);
                break;
        }
    }

    /**
     * Counts the slots that are non-null and non-empty, so a new schedule counts 1.
     */
    public int countPeriods() {
        int count = 0;

        if (firstPeriod != null && firstPeriod.length() > 0) {
            count++;
        }
        if (secondPeriod != null && secondPeriod.length() > 0) {
            count++;
        }
        if (thirdPeriod != null && thirdPeriod.length() > 0) {
            count++;
        }

        return count;
    }

    public void setFirstPeriod(String firstPeriod) {
        this.firstPeriod = firstPeriod;
    }

    public String getFirstPeriod() {
        return firstPeriod;
    }

    public void setSecondPeriod(String secondPeriod) {
        this.secondPeriod = secondPeriod;
    }

    public String getSecondPeriod() {
        return secondPeriod;
    }

    public void setThirdPeriod(String thirdPeriod) {
        this.thirdPeriod = thirdPeriod;
    }

    public String getThirdPeriod() {
        return thirdPeriod;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
