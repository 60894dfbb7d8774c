/*
 * Empty subclass of BaseState; only its type sets it apart from other states.
 */
package app.state;

import app.state.base.BaseState;

@SuppressWarnings("all")
public class UnauthorizedState extends BaseState {
}
