// Stand-in for SlimAdapter (net.idik.lib.slimadapter), which is not served: fills one row's views
// from its item.
package net.idik.lib.slimadapter;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public interface SlimInjector<T> {

    void onInject(T data, IViewInjector injector);
}
