package com.quavivan.model.map;

import f.d.n.b;

/**
 * Receives the reverse-geocode subscription started by a marker click. GoogleMap holds this
 * listener weakly.
 */
public interface AddressListener {
    void showAddress(b addressSubscription);
}
