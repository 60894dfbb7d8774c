/*
 * Takes ownership of the reverse-geocode subscriptions that GoogleMap starts on marker taps.
 */
package com.quavivan.model.map;

import io.reactivex.disposables.Disposable;

public interface AddressListener {
    void addAddressSubscription(Disposable addressSubscription);
}
