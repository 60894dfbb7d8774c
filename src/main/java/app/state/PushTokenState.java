/*
 * A BaseState event carrying one push token string, given once when the event is built and read
 * back through getToken.
 */
package app.state;

import app.state.base.BaseState;

@SuppressWarnings("all")
public class PushTokenState extends BaseState {

    /**
     * Set once in the constructor; there is no setter.
     */
    private String token;

    public PushTokenState(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
