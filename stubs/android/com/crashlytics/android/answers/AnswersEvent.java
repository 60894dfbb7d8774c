// Stand-in for Crashlytics Answers (com.crashlytics.android.answers), which is not served: the
// common part of the analytics events; it only collects the attributes that Answers logs.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent> {

    final Map<String, Object> attributes = new LinkedHashMap<>();

    abstract String getType();

    @SuppressWarnings("unchecked")
    T put(String key, Object value) {
        // Keys and values are stored as given, with no checks, while Answers drops null entries
        // and limits their lengths and number.
        attributes.put(key, value);
        return (T) this;
    }

    @Override
    public String toString() {
        return getType() + attributes;
    }
}
