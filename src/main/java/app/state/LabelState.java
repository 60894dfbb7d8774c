package app.state;

import app.state.base.BaseState;

@SuppressWarnings("all")
public class LabelState extends BaseState {

    /**
     * Set once in the constructor; there is no setter.
     */
    private String label;

    public LabelState(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
