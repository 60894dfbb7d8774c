package app.state;

import app.model.Device;
import app.state.base.BaseState;

@SuppressWarnings("all")
public class LocationState extends BaseState {

    /**
     * No constructor or setter in this class assigns this field.
     */
    private Device location;

    public Device getLocation() {
        return location;
    }
}
