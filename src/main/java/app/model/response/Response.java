/*
 * Gson-mapped reply holding an integer status and a nested Result read from the "result" key.
 */
package app.model.response;

import com.google.gson.annotations.SerializedName;

public class Response {

    @SerializedName("status")
    private int status;

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }
}
