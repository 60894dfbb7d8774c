// Stand-in for Crashlytics Answers (com.crashlytics.android.answers), which is not served: the
// add-to-cart event with the item's id.
package com.crashlytics.android.answers;

public class AddToCartEvent extends AnswersEvent<AddToCartEvent> {

    @Override
    String getType() {
        return "addToCart";
    }

    public AddToCartEvent putItemId(String itemId) {
        return put("itemId", itemId);
    }
}
