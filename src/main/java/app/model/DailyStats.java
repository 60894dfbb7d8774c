/*
 * Gson-mapped daily activity summary with steps today, steps_on, calories, distance and chart
 * statistics. It has getters but no setters, so values come in through deserialization.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyStats implements Serializable {

    @SerializedName("count_steps_today")
    private int stepsToday;

    @SerializedName("calories")
    private float calories;

    public float getCalories() {
        return calories;
    }

    public int getStepsToday() {
        return stepsToday;
    }

    public float getDistance() {
        return distance;
    }

    @SerializedName("distance")
    private float distance;

    @SerializedName("statistics")
    private ChartData statistics;

    public ChartData getStatistics() {
        return statistics;
    }

    public int getStepsOn() {
        return stepsOn;
    }

    @SerializedName("steps_on")
    private int stepsOn;
}
