// Stand-in for SlimAdapter (net.idik.lib.slimadapter), which is not served: sets text, state and
// listeners on the views of one row, found by id; every call returns the injector for chaining.
package net.idik.lib.slimadapter.viewinjector;

import android.view.View;

/**
 * Declares only these five setters; the library's IViewInjector has many more, such as visible and
 * gone.
 */
public interface IViewInjector {

    IViewInjector text(int id, CharSequence text);

    IViewInjector checked(int id, boolean checked);

    <V extends View> IViewInjector with(int id, Action<V> action);

    IViewInjector clicked(int id, View.OnClickListener listener);

    IViewInjector longClicked(int id, View.OnLongClickListener listener);

    interface Action<V extends View> {
        void action(V view);
    }
}
