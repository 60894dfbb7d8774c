// Stand-in for Crashlytics Answers (com.crashlytics.android.answers), which is not served: the
// login event with its method and success flag.
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent<LoginEvent> {

    @Override
    String getType() {
        return "login";
    }

    public LoginEvent putMethod(String method) {
        return put("method", method);
    }

    public LoginEvent putSuccess(boolean success) {
        return put("success", success);
    }
}
