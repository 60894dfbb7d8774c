// Stand-in for Crashlytics Answers (com.crashlytics.android.answers), which is not served: a
// plain analytics recorder that writes each logged event to the Android log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final String TAG = "Answers";
    /**
     * One instance exists from class load and needs no setup, unlike Crashlytics Answers, which
     * must have Fabric started first.
     */
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    private void log(AnswersEvent event) {
        Log.i(TAG, event.toString());
    }

    public void logCustom(CustomEvent event) {
        log(event);
    }

    public void logLogin(LoginEvent event) {
        log(event);
    }

    public void logSignUp(SignUpEvent event) {
        log(event);
    }

    public void logPurchase(PurchaseEvent event) {
        log(event);
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        log(event);
    }

    public void logAddToCart(AddToCartEvent event) {
        log(event);
    }
}
