/*
 * Gson-mapped locale settings: the lang key as an int and the tz key as a float.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class LocaleSettings {

    @SerializedName("lang")
    int language;

    @SerializedName("tz")
    float timeZone;

    public int getLanguage() {
        return language;
    }

    public float getTimeZone() {
        return timeZone;
    }
}
