/*
 * A BaseState subclass whose only addition is a getter returning its Device field.
 */
package app.state;

import app.model.Device;
import app.state.base.BaseState;

@SuppressWarnings("all")
public class DeviceAddedState extends BaseState {

    /**
     * No constructor or setter in this class assigns this field.
     */
    private Device device;

    public Device getDevice() {
        return device;
    }
}
