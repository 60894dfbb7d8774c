// Stand-in for Crashlytics Answers (com.crashlytics.android.answers), which is not served: the
// startCheckout event.
package com.crashlytics.android.answers;

public class StartCheckoutEvent extends AnswersEvent<StartCheckoutEvent> {

    @Override
    String getType() {
        return "startCheckout";
    }
}
