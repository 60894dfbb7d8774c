/*
 * Gson model of a reply carrying one command string, read-only.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class CommandResponse {

    @SerializedName("command")
    private String command;

    public String getCommand() {
        return command;
    }
}
