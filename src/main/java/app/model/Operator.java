/*
 * Entry with an id, a name and a list of country strings; OperatorGroup.groupByCountry files each
 * entry under every country it lists.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.quavivan.R;
import com.quavivan.app.MayakApp;

import app.model.event.Event;

import java.io.Serializable;
import java.util.List;

public class Operator extends Event
                      implements Serializable {

    @SerializedName("id")
    int operatorId;

    @SerializedName("name")
    String name;

    @SerializedName("countries")
    List<String> countries;

    public Operator(int id, String name, String tags, String ignored) {
        this.operatorId = id;
        this.name = name;
    }

    /**
     * Builds the catch-all entry with id -1 and a localized name; countries stays null, so
     * groupByCountry must not receive it.
     */
    public Operator(String ignored) {
        this.operatorId = -1;
        this.name = MayakApp.getContext().getResources().getString(R.string.operators_other_operator);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOperatorId() {
        return operatorId;
    }

    /**
     * Never returns null; a missing name becomes an empty string.
     */
    public String getName() {
        return ( name == null ? "" : name );
    }
}
