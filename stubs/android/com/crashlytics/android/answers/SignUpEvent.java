// Stand-in for Crashlytics Answers (com.crashlytics.android.answers), which is not served: the
// signUp event with its method and success flag.
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent<SignUpEvent> {

    @Override
    String getType() {
        return "signUp";
    }

    public SignUpEvent putMethod(String method) {
        return put("method", method);
    }

    public SignUpEvent putSuccess(boolean success) {
        return put("success", success);
    }
}
