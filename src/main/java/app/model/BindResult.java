/*
 * Gson target for the add-device reply, holding one value read from bind_time and returned as is
 * by getBindTime.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The payload of POST add_device: when the watch was bound to the account (unix seconds).
 */
public class BindResult {

    /**
     * Boxed, so it is null when the response has no bind_time key.
     */
    @SerializedName("bind_time")
    Double bindTime;

    public Double getBindTime() {
        return bindTime;
    }
}
