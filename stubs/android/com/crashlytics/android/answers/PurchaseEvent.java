// Stand-in for Crashlytics Answers (com.crashlytics.android.answers), which is not served: the
// purchase event.
package com.crashlytics.android.answers;

public class PurchaseEvent extends AnswersEvent<PurchaseEvent> {

    @Override
    String getType() {
        return "purchase";
    }
}
