/*
 * Gson model of three SOS entries, sos1 to sos3, each a CenterPhone.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SosSettings implements Serializable {

    @SerializedName("sos1")
    private CenterPhone firstSos;

    @SerializedName("sos2")
    private CenterPhone secondSos;

    @SerializedName("sos3")
    private CenterPhone thirdSos;

    /**
     * Fills all three slots with new CenterPhone objects, so a default instance has no null
     * entries, while an instance read by Gson keeps null for any absent key.
     */
    public static SosSettings createDefault() {
        SosSettings sosSettings = new SosSettings();
        sosSettings.setFirstSos(new CenterPhone());
        sosSettings.setSecondSos(new CenterPhone());
        sosSettings.setThirdSos(new CenterPhone());
        return sosSettings;
    }

    public CenterPhone getFirstSos() {
        return firstSos;
    }

    public void setFirstSos(CenterPhone firstSos) {
        this.firstSos = firstSos;
    }

    public CenterPhone getSecondSos() {
        return secondSos;
    }

    public void setSecondSos(CenterPhone secondSos) {
        this.secondSos = secondSos;
    }

    public CenterPhone getThirdSos() {
        return thirdSos;
    }

    public void setThirdSos(CenterPhone thirdSos) {
        this.thirdSos = thirdSos;
    }
}
