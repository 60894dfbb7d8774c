package app.state;

import app.state.base.BaseState;

@SuppressWarnings("all")
public class TextState extends BaseState {

    /**
     * Set once in the constructor; there is no setter.
     */
    private String text;

    public TextState(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
