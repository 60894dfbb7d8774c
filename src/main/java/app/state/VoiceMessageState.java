/*
 * A BaseState event carrying one user id string, given at construction and read through getUserId.
 */
package app.state;

import app.state.base.BaseState;

@SuppressWarnings("all")
public class VoiceMessageState extends BaseState {

    /**
     * Set once in the constructor; there is no setter.
     */
    private String userId;

    public VoiceMessageState(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
