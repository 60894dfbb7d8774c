package app.model;

/**
 * An immutable pair of an index and an on/off state.
 */
public class IndexedFlag {

    private int index = 0;

    private boolean enabled = true;

    public IndexedFlag(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
