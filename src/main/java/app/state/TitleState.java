package app.state;

import app.state.base.BaseState;

@SuppressWarnings("all")
public class TitleState extends BaseState {

    /**
     * Set once in the constructor; there is no setter.
     */
    private String title;

    public TitleState(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
