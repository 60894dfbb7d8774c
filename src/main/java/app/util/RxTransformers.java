package app.util;

import f.d.i_2;
import f.d.m.c.a;

public final class RxTransformers {

    /**
     * Returns a transformer that applies the same two scheduler calls, in this order, to any
     * stream passed through it.
     */
    public static <T> i_2<T, T> applySchedulers() {
        return observable -> observable
                .b(f.d.t.a.b())
                .a(a.a());
    }
}
