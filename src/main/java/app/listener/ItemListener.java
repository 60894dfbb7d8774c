package app.listener;

import app.model.Observer;

public interface ItemListener {

    /**
     * Both callbacks pass the Observer that was added or removed.
     */
    void onItemAdded(Observer item);

    void onItemRemoved(Observer item);
}
