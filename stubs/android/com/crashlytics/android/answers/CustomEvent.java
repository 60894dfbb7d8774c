// Stand-in for Crashlytics Answers (com.crashlytics.android.answers), which is not served: a named
// event with text attributes.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {

    private final String name;

    public CustomEvent(String name) {
        this.name = name;
    }

    @Override
    String getType() {
        return "custom:" + name;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return put(key, value);
    }
}
