/*
 * Empty class with a no-argument constructor, extended by the empty state classes.
 */
package app.state.base;

@SuppressWarnings("all")
public class BaseState {

    public BaseState() {
    }
}
