/*
 * Gson model of a balance reply; the boxed Double stays null when absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class BalanceResponse {


    @SerializedName("balance")
    Double balance;

    public Double getBalance() {
        return balance;
    }

}
