/*
 * Hands out notification ids for the whole process from an atomic counter, starting at 1.
 */
package com.quavivan.push;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationIdGenerator {

    private static final AtomicInteger counter = new AtomicInteger(0);

    public static int nextId() {
        return counter.incrementAndGet();
    }
}
