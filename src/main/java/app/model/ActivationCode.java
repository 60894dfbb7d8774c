/*
 * Gson model of an activation code and its expiry value, read from the code and expire_date keys;
 * it offers getters only.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivationCode implements Serializable {

    @SerializedName("code")
    private String code;

    @SerializedName("expire_date")
    private double expireDate;

    public String getCode() {
        return code;
    }

    public double getExpireDate() {
        return expireDate;
    }
}
