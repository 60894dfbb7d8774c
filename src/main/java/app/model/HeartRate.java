/*
 * Gson-mapped heart-rate sample: a heartbeat value and its date as a nullable Double.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class HeartRate {

    public Double getDate() {
        return date;
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    @SerializedName("date")
    private Double date;

    @SerializedName("heartbeat")
    private int heartbeat;
}
