/*
 * A value and an enabled flag for one switch row, both set by its only constructor.
 */
package app.model;

/**
 * One switch row: its value (1 is on) and whether the user may change it. Immutable.
 */
public class SwitchItem {

    /**
     * These defaults are always overwritten, since the only constructor assigns both fields.
     */
    private int value = 0;

    private boolean enabled = true;

    public SwitchItem(int value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }

    public int getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
