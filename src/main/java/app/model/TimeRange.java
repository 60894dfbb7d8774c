package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeRange implements Serializable {

    /**
     * Only Gson fills these fields. With no setters, a missing key leaves the field null.
     */
    @SerializedName("start")
    private String start;

    @SerializedName("end")
    private String end;

    public String getEnd() {
        return end;
    }

    public String getStart() {
        return start;
    }
}
