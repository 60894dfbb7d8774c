/*
 * A BaseState event carrying the path string of a saved recording, read back through getPath.
 */
package app.state;

import app.state.base.BaseState;

@SuppressWarnings("all")
public class RecordingSavedState extends BaseState {

    /**
     * Set once in the constructor; there is no setter.
     */
    private String path;

    public RecordingSavedState(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
